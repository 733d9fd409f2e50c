/*
 * Same lazily created single-instance notifier, used for menu permission loading: observers are
 * added or removed through the static methods, and startUpdata passes the given object to them
 * synchronously on the caller's thread. MenuAuthorityService posts true through it once the
 * permission table has been written.
 */
package com.garrivan.erp.observers;

import java.util.Observable;
import java.util.Observer;

/**
 * 描述：监听 菜单 权限的加载
 */

public class MenuAuthorityObservable extends Observable
{
    private static MenuAuthorityObservable menuAuthorityObservable;

    public static MenuAuthorityObservable instance()
    {
        if (menuAuthorityObservable == null)
        {
            menuAuthorityObservable = new MenuAuthorityObservable();
        }
        return menuAuthorityObservable;
    }

    public void startUpdata(Object obj)
    {
        setChanged();
        notifyObservers(obj);
    }

    public static void registerMessageObservable(Observer activity)
    {
        if(menuAuthorityObservable == null)
        {
            // Creating the instance here makes sure the static field is non-null before
            // addObserver is called on it.
            MenuAuthorityObservable.instance();
        }
        menuAuthorityObservable.addObserver(activity);
    }
    public static void unRegisterMessageObservable(Observer activity)
    {
        if(menuAuthorityObservable == null)
        {
            MenuAuthorityObservable.instance();
        }
        menuAuthorityObservable.deleteObserver(activity);
    }
}
