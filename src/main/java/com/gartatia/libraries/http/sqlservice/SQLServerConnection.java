/*
 * Runs SQL text against SQL Server on a background thread and hands the rows to a listener on the
 * main thread. The connection string, user name and password are decoded once per instance from
 * Configuration. doInBackground connects and passes the work to
 * SQLServerSyncConnection.connectAndDisposalMultiple, which also closes the connection. Driver and
 * SQL failures are posted to the listener's sqlServerError, and then onPostExecute gets a null
 * result, so it skips sqlServerResult and only dismisses the optional loading dialog. Call
 * setOnSQLServerConnectListener before execute; only the first execute argument is used as the
 * statement.
 */
package com.gartatia.libraries.http.sqlservice;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.gartatia.libraries.Configuration;
import com.gartatia.libraries.utilities.ConfigurationEncryptUtil;
import com.gartatia.libraries.weight.ProgressDialogWidget;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;

public class SQLServerConnection extends AsyncTask<String, Integer, Object> {
	
	private Context context;
	
	private Connection connection;
	
	private OnSQLServerConnectListener listener;
	
	private String SQLContent = ConfigurationEncryptUtil.decodingConfiguration(Configuration.SQLServiceContent);
	
	private String UserName = ConfigurationEncryptUtil.decodingConfiguration(Configuration.SQLServiceUserName);
	
	private String Password = ConfigurationEncryptUtil.decodingConfiguration(Configuration.SQLServicePassword);
	
	private Dialog mProgressDialog;
	
	private String message;
	
	public SQLServerConnection(Context context){
		this.context = context;
	}
	
	/** When message is not null, a loading dialog showing it is displayed while the query runs. */
	public SQLServerConnection(Context context, String message){
		this.context = context;
		this.message = message;
	}
	
	public void setOnSQLServerConnectListener(OnSQLServerConnectListener listener){
		this.listener = listener;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Clearing the listener makes any error runnable already posted to the main thread, which
		// checks for null, do nothing after cancellation.
		listener = null;
		try {
			if(connection != null){
				connection.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(message != null){
			mProgressDialog = ProgressDialogWidget.createLoadingDialog(context, message);
			mProgressDialog.show();
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected ArrayList<Object> doInBackground(String... params) {
		ArrayList<Object> SQLServerResult = null;
		try {
			// Loading the jTDS driver class registers it with DriverManager so the next
			// getConnection can find a driver for the URL.
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
			connection = DriverManager.getConnection(SQLContent, UserName, Password);
			// The helper closes this connection itself, whether or not the query succeeds.
			SQLServerResult = SQLServerSyncConnection.connectAndDisposalMultiple(connection, params[0]);
		} catch (final ClassNotFoundException e) {
			e.printStackTrace();
			// doInBackground runs on a worker thread, so the error is posted to the main looper to
			// reach the listener on the UI thread.
			new Handler(context.getMainLooper()).post(new Runnable() {
				
				@Override
				public void run() {
					if(listener != null){
						listener.sqlServerError(e);
					}
				}
			});
		} catch (final SQLException e) {
			e.printStackTrace();
			new Handler(context.getMainLooper()).post(new Runnable() {
				
				@Override
				public void run() {
					if(listener != null){
						listener.sqlServerError(e);
					}
				}
			});
		}
		return SQLServerResult;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// The result is null whenever an exception was caught above, so the listener gets either
		// an error or a result here, not both.
		if(listener != null && result != null){
			ArrayList<Object> res = (ArrayList<Object>) result;
			listener.sqlServerResult(res);
		}
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
		}
	}

	public interface OnSQLServerConnectListener {
		public void sqlServerResult(ArrayList<Object> result);
		public void sqlServerError(Exception e);
	}
}
