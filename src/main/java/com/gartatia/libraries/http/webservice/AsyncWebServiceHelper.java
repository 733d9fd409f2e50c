/*
 * Runs one OperationInfo through SyncWebService.executeServiceCall on an AsyncTask worker thread
 * and delivers the OperationResultInfo as a Message to the given Handler. queueOperation creates a
 * new task for every request, because an AsyncTask can be executed only once.
 */
package com.gartatia.libraries.http.webservice;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

public class AsyncWebServiceHelper extends AsyncTask<OperationInfo, Integer, OperationResultInfo> {

	private Handler handler;

	public static void queueOperation(OperationInfo mOperationInfo, Handler handler) {
		AsyncWebServiceHelper operationHelper = new AsyncWebServiceHelper();
		operationHelper.handler = handler;
		operationHelper.execute(mOperationInfo);
	}

	@Override
	protected OperationResultInfo doInBackground(OperationInfo... params) {
		OperationInfo mOperationInfo = params[0];
		// The lock on the request object keeps two tasks given the same OperationInfo from running
		// their calls at once.
		synchronized (mOperationInfo) {
			return SyncWebService.executeServiceCall(mOperationInfo);
		}
	}

	@Override
	protected void onPostExecute(OperationResultInfo result) {
		synchronized (result) {
			super.onPostExecute(result);
			OperationResultInfo OperationResultInfo = result;
			// The result's tag becomes the Message what, and sendToTarget queues it on the
			// Handler's own thread, where handleMessage reads msg.obj.
			Message msg = handler.obtainMessage(OperationResultInfo.tag);
			msg.obj = OperationResultInfo;
			msg.sendToTarget();
		}
	}

}
