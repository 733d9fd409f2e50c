package com.gartatia.libraries.helper;

import android.app.Activity;

import java.util.Stack;

/**
 * activity manage Helper
 * User Guide: ActivityManageHelper.instance().addActivity(this);
 * ActivityManageHelper.instance().removeAllActivity();
 */
public class ActivityManageHelper {

    /**
     * Single shared instance, created lazily on the first call to instance().
     */
    private static ActivityManageHelper activityManage = null;

    /**
     * Most recently added activity is on top of the stack.
     */
    private Stack<Activity> allActivityList = new Stack<Activity>();

    /**
     * access Instance ActivityManage methods
     *
     * @return ActivityManage
     */
    public static ActivityManageHelper instance() {
        if (activityManage == null) {
            activityManage = new ActivityManageHelper();
        }
        return activityManage;
    }

    /**
     * get Top of Stract Activity
     *
     * @return Activity
     */
    public Activity geTopActivity() throws Exception {

        // Throws EmptyStackException when no activity has been added.
        return allActivityList.peek();

    }

    /**
     * remove All Stract Activity
     */
    public void removeAllActivity() {
        int delectIndex = allActivityList.size();
        for (int i = 0; i < delectIndex; i++) {
            allActivityList.peek().finish();
        }
    }

    /**
     * clear index stract activity if Index more than and equal  Stack(allActivityList) size ,do removeAllActivity method
     *
     * @param Index number of activities to finish
     */
    public void removeActivityIndex(int Index) {

        if (allActivityList != null) {

            if (Index >= allActivityList.size()) {
                int delectIndex = allActivityList.size();
                for (int i = 0; i < delectIndex; i++) {
                    allActivityList.peek().finish();
                }
            } else {
                for (int i = 0; i < Index; i++) {
                    allActivityList.peek().finish();
                }
            }
        }

    }

    /**
     * remove stack top Activity
     */
    public void removeActivity() {
        // Only drops the top entry from tracking; the activity itself is not finished here.
        if (allActivityList != null) {
            if (allActivityList.size() > 0) {
                allActivityList.pop();
            }
        }

    }

    /**
     * add activity to stack
     */
    public void addActivity(Activity activity) {
        // Null activities are ignored, so the stack never holds null.
        if (allActivityList != null && activity != null) {

            allActivityList.push(activity);
        }

    }


}
