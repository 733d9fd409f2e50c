/*
 * Process-wide notifier for received message data: a lazily created single instance holds the
 * observers, the static methods add or remove them, and startUpdata hands one object to the
 * registered observers synchronously on the calling thread.
 */
package com.garrivan.erp.observers;

import java.util.Observable;
import java.util.Observer;

/**
 * 描述：监听消息的接收
 */

public class GetMessageObservable extends Observable
{
    private static GetMessageObservable messageObservable;

    public static GetMessageObservable instance()
    {
        if (messageObservable == null)
        {
            messageObservable = new GetMessageObservable();
        }
        return messageObservable;
    }

    public void startUpdata(Object obj)
    {
        // Observable only notifies when its changed flag is set, so this must precede
        // notifyObservers, which clears the flag again.
        setChanged();
        notifyObservers(obj);
    }

    public static void registerMessageObservable(Observer activity)
    {
        if(messageObservable == null)
        {
            GetMessageObservable.instance();
        }
        messageObservable.addObserver(activity);
    }
    public static void unRegisterMessageObservable(Observer activity)
    {
        if(messageObservable == null)
        {
            GetMessageObservable.instance();
        }
        messageObservable.deleteObserver(activity);
    }
}
