/*
 * Checks the update service against StandInServer. When no newer version is offered, or the server
 * cannot be reached, the service stops itself and leaves no download thread. When a newer version
 * row is inserted, the service opens DownloadFileActivity and then stops. Each run waits for the
 * self-stop instead of asserting at once, because the check runs asynchronously.
 */
package com.garrivan.erp.service.updateapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.StandInTestBase;
import com.garrivan.erp.app.WelcomeActivity;
import com.gartatia.libraries.service.downfile.DownloadFileActivity;
import com.gartatia.libraries.service.downfile.DownloadFileAuxiliaryHelper;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The update check that the splash starts: with no newer version offered, the service just ends. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAPPServiceTest extends StandInTestBase {

	private static void startAndWaitForStop() throws Exception {
		// startCommand(0, 1) passes flags 0 and start id 1.
		UpdateAPPService service = Robolectric.buildService(UpdateAPPService.class).create().startCommand(0, 1).get();
		AppTestSupport.waitUntil(() -> shadowOf(service).isStoppedBySelf());
		// After the stop, no download thread may remain registered.
		assertTrue(DownloadFileAuxiliaryHelper.getRunThread().isEmpty());
	}

	@Test
	public void noNewerVersionOrNoServerStopsTheService() throws Exception {
		startAndWaitForStop();
		// Stopping the server sends the second run down the unreachable path, which must also end
		// the service.
		StandInServer.stop();
		startAndWaitForStop();
	}

	/** A newer version: the download screen opens and the package is fetched (the stand-in serves no
	 * file, so the download fails) and the service then ends. */
	@Test
	public void newerVersionIsDownloaded() throws Exception {
		Application app = (Application) AppTestSupport.context();
		// Registers a running task with WelcomeActivity on top in the shadow ActivityManager
		// before the service starts.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, WelcomeActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// The row with version_code 2 is the version on offer; its download_link points at a path
		// under the server's base URL.
		StandInServer.get().store.insert("appVersions", null, new JSONObject().put("version_code", 2)
				.put("version_name", "1.1").put("download_link", StandInServer.get().baseUrl() + "/download/erp_1.1.apk"));
		UpdateAPPService service = Robolectric.buildService(UpdateAPPService.class).create().startCommand(0, 1).get();
		// Waits for any activity to be started; peek leaves it queued so the get below can check
		// that it is the download screen.
		AppTestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(DownloadFileActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		AppTestSupport.waitUntil(() -> shadowOf(service).isStoppedBySelf());
	}
}
