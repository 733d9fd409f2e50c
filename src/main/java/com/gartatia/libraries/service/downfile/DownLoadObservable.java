/*
 * Keeps one shared Observable, created on first use, through which download code broadcasts
 * events. Screens join and leave with the static register and unregister calls, and startUpdata
 * pushes a payload to every registered observer.
 */
package com.gartatia.libraries.service.downfile;

import java.util.Observable;
import java.util.Observer;

public class DownLoadObservable extends Observable {
	private static DownLoadObservable downObservable;

	public static DownLoadObservable instance() {
		if (downObservable == null) {
			downObservable = new DownLoadObservable();
		}
		return downObservable;
	}

	public void startUpdata(Object obj) {
		// Observable ignores notifyObservers unless the changed flag is set first.
		setChanged();
		notifyObservers(obj);
	}

	/**
	 * 开始监听
	 * 
	 * @param observer
	 */
	public static void registerDownLoadObservable(Observer observer) {
		if (downObservable == null) {
			instance();
		}
		downObservable.addObserver(observer);
	}

	/**
	 * 关闭监听
	 * 
	 * @param observer
	 */
	public static void unRegisterDownLoadObservable(Observer observer) {
		if (downObservable == null) {
			instance();
		}
		downObservable.deleteObserver(observer);
	}
}
