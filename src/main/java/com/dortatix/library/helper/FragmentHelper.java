package com.dortatix.library.helper;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.LinkedHashMap;

/**
 * Switches between fragments in one container: each fragment is registered under a tag, made
 * the first time it is shown and afterwards only hidden and shown again, so its state stays.
 */
public class FragmentHelper {

    private FragmentManager mFragmentManager;
    private int mContainerId;
    private LinkedHashMap<String, FragmentInfo> mFragmentInfos = new LinkedHashMap<>();

    public FragmentHelper(FragmentManager fragmentManager, int containerId) {
        this.mFragmentManager = fragmentManager;
        this.mContainerId = containerId;
    }

    /**
     * Registers a fragment under its tag; it is made when first shown.
     */
    public void addFragmentItem(FragmentInfo info) {
        mFragmentInfos.put(info.tag, info);
    }

    /**
     * Shows the fragment of the tag and hides every other one.
     */
    public void show(String tag) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (FragmentInfo info : mFragmentInfos.values()) {
            if (info.fragment == null) {
                // after the activity is made again the manager still holds its fragments
                info.fragment = mFragmentManager.findFragmentByTag(info.tag);
            }
            if (!info.tag.equals(tag) && info.fragment != null) {
                transaction.hide(info.fragment);
            }
        }
        FragmentInfo info = mFragmentInfos.get(tag);
        if (info.fragment == null) {
            info.fragment = Fragment.instantiate(info.context, info.clazz.getName());
            transaction.add(mContainerId, info.fragment, tag);
        } else {
            transaction.show(info.fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The fragment of the tag; null when it has not been shown yet.
     */
    public Fragment get(String tag) {
        return mFragmentInfos.get(tag).fragment;
    }

    /**
     * A fragment to be shown by the helper: its tag and class.
     */
    public static class FragmentInfo {
        private Context context;
        private String tag;
        private Class<?> clazz;
        private Fragment fragment;

        public FragmentInfo(Context context, String tag, Class<?> clazz) {
            this.context = context;
            this.tag = tag;
            this.clazz = clazz;
        }
    }
}
