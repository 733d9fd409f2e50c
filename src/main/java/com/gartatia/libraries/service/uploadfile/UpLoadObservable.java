/*
 * Keeps one lazily created shared Observable. startUpdata calls setChanged before notifyObservers
 * so that each registered Observer gets the given object. The static register and unregister
 * methods create the instance first when needed.
 */
package com.gartatia.libraries.service.uploadfile;

import java.util.Observable;
import java.util.Observer;

public class UpLoadObservable extends Observable{
	
	private static UpLoadObservable upObservable;
	

	public static UpLoadObservable instance() {
		if (upObservable == null) {
			upObservable = new UpLoadObservable();
		}
		return upObservable;
	}
	
	
	public void startUpdata(Object obj) {
		setChanged();
		notifyObservers(obj);
	}

	public static void registerUpLoadObservable(Observer observer) {
		if (upObservable == null) {
			instance();
		}
		upObservable.addObserver(observer);
	}

	public static void unRegisterUpLoadObservable(Observer observer) {
		if (upObservable == null) {
			instance();
		}
		upObservable.deleteObserver(observer);
	}
	
}
