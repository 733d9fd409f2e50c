package com.garrivan.erp.service.updateapp;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.service.downfile.DownLoadObservable;
import com.gartatia.libraries.service.downfile.DownloadFileAuxiliaryHelper;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.http.AsyncPlatformWebService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 检测升级服务
 * Asks the platform service (the one that also resolves company codes, so it works before any
 * setup) which version of the app it offers. When that version is newer than the installed one,
 * the package is downloaded through the library's download code and opened when done, so the
 * installer comes up; the service stops once the download ends. Otherwise it stops at once.
 * Operation "AppVersion_Service" with "versionCode" (the installed code); the reply's first row
 * gives "version_code", "version_name" and "download_link".
 */
public class UpdateAPPService extends Service implements AsyncWebService.AsyncWebServiceDelegate, Observer {

	/**
	 * Address of the package being downloaded; null while no download runs.
	 */
	private String downloadPath;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start while a download runs asks nothing new.
		if (downloadPath == null) {
			checkAppVersion();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DownLoadObservable.unRegisterDownLoadObservable(this);
	}

	/**
	 * 查询服务器上的版本
	 */
	private void checkAppVersion() {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("versionCode", getVersionCode());

		OperationInfo info = new OperationInfo();
		info.methodName = "AppVersion_Service";
		info.map = map;

		AsyncPlatformWebService mAsyncService = new AsyncPlatformWebService(this);
		mAsyncService.setDelegate(this);
		mAsyncService.startConnect(info);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResultComplete(int tag, Object object, Object result) {
		ArrayList<HashMapCustom<String, Object>> resultList = (ArrayList<HashMapCustom<String, Object>>) result;
		if (resultList == null || resultList.size() == 0) {
			stopSelf();
			return;
		}
		HashMapCustom<String, Object> versionMap = resultList.get(0);
		int serverVersionCode = versionMap.getInt("version_code");
		String downloadLink = versionMap.getString("download_link");
		// Only a newer version with somewhere to fetch it from is downloaded.
		if (serverVersionCode > getVersionCode() && !TextUtils.isEmpty(downloadLink)) {
			startDownload(downloadLink, versionMap.getString("version_name"));
		} else {
			stopSelf();
		}
	}

	@Override
	public void onFailureComplete(int tag, Object object, Exception error) {
		Log.e(getClass().getName() + ":", String.valueOf(error));
		stopSelf();
	}

	/**
	 * 下载新版本，下载完成后打开安装
	 */
	private void startDownload(String downloadLink, String versionName) {
		downloadPath = downloadLink;
		String fileName = getString(R.string.app_name) + "_V" + versionName + ".apk";
		DownLoadObservable.registerDownLoadObservable(this);
		DownloadFileAuxiliaryHelper.start(this, fileName, downloadLink, true);
		// The helper registers a running download under its address; if it did not (a refused
		// address), there is nothing to wait for.
		if (!DownloadFileAuxiliaryHelper.getRunThread().containsKey(downloadLink)) {
			stopSelf();
		}
	}

	/**
	 * Download notices arrive on the main thread; once the package's download is no longer
	 * running (finished, failed or stopped), the service ends.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (downloadPath != null && !DownloadFileAuxiliaryHelper.getRunThread().containsKey(downloadPath)) {
			DownLoadObservable.unRegisterDownLoadObservable(this);
			downloadPath = null;
			stopSelf();
		}
	}

	private int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
