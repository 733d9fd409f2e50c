package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.garrivan.erp.AppTestSupport;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's host here (the README's start command runs it; it is no test): starts the manifest's
 * launcher activity under Robolectric, runs its looper, opens each activity that the app starts in
 * turn, and prints each screen's activity name and the texts it shows. The server stand-in runs as
 * its own process. The system property host.taps names views (by id name, comma-separated) that the
 * host taps as a user would when a screen shows them, after paging each ViewPager to its last page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void run() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		Activity screen = show(launcher);
		long seconds = Long.getLong("host.seconds", 20);
		for (long waited = 0; waited < seconds * 10; waited++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				screen = show(next);
				waited = 0;
			}
		}
		System.out.println("== no further screen within " + seconds + " s; the host stops");
	}

	@SuppressWarnings("unchecked")
	private static Activity show(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== screen: " + type.getName());
		System.out.print(AppTestSupport.texts(activity));
		tap(activity);
		return activity;
	}

	private static void tap(Activity activity) {
		String taps = System.getProperty("host.taps", "");
		if (taps.isEmpty()) {
			return;
		}
		pageToEnd(activity.getWindow().getDecorView());
		for (String name : taps.split(",")) {
			int id = activity.getResources().getIdentifier(name.trim(), "id", activity.getPackageName());
			View view = id == 0 ? null : activity.findViewById(id);
			if (view != null && view.isShown()) {
				System.out.println("== tap: " + name.trim());
				view.performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	private static void pageToEnd(View view) {
		if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
			ViewPager pager = (ViewPager) view;
			pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				pageToEnd(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
