/*
 * Exercises the main page once company GRV is saved: the module menu built from each user's
 * permissions, the station popup, the work tab's badge counts, the logout started by the message
 * service, and the update service ending itself. The open helper saves a user, builds the page,
 * then runs by hand each service the page asked to start. It keeps their controllers in services
 * so tearDown can destroy them after every test. Started activities are read through started,
 * which also keeps the last intent in startedIntent so its extras can be checked.
 */
package com.garrivan.erp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.CompanyTestBase;
import com.garrivan.erp.R;
import com.garrivan.erp.app.decision_analysis.DAHomePageActivity;
import com.garrivan.erp.app.marketing_center.CMHomePageActivity;
import com.garrivan.erp.app.office_automatic.OABriefcaseTypeCountActivity;
import com.garrivan.erp.app.orderManage.OMGHomePageActivity;
import com.garrivan.erp.app.orderManage.OrderMessageListActivity;
import com.garrivan.erp.app.original_material.OMHomePageActivity;
import com.garrivan.erp.app.production_matching.PMHomePageActivity;
import com.garrivan.erp.app.production_ratio.PRRatioActivity;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.helper.StationChangeSqliteHelper;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.observers.GetMessageObservable;
import com.garrivan.erp.service.GetMessageService;
import com.garrivan.erp.service.MenuAuthorityService;
import com.garrivan.erp.service.updateapp.UpdateAPPService;
import com.gartatia.libraries.abstracts.TransmitSerializables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainBodyPageActivityTest extends CompanyTestBase {

	/**
	 * Controllers of the services started by open, in start order; tearDown destroys every one of
	 * them.
	 */
	private final List<ServiceController<? extends Service>> services = new ArrayList<ServiceController<? extends Service>>();

	@After
	public void tearDown() {
		for (ServiceController<? extends Service> service : services) {
			service.destroy();
		}
	}

	/** Opens the main page as the login does and runs the services it starts. */
	private MainBodyPageActivity open(String user) throws Exception {
		AppTestSupport.saveUser(user);
		MainBodyPageActivity activity = Robolectric.buildActivity(MainBodyPageActivity.class).setup().get();
		Intent intent;
		// Robolectric records startService calls without running them, so each queued intent is
		// turned into a running service here. Any intent that is not for MenuAuthorityService is
		// taken as GetMessageService.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> type = MenuAuthorityService.class.getName().equals(intent.getComponent().getClassName())
					? MenuAuthorityService.class : GetMessageService.class;
			// The startId is the list size plus one, so the first service gets 1 and the second
			// gets 2.
			services.add(Robolectric.buildService(type, intent).create().startCommand(0, services.size() + 1));
		}
		// The menu fills only after the permission answer arrives. Either of two module titles is
		// enough, because the users in these tests do not all have the same modules.
		AppTestSupport.waitUntil(() -> AppTestSupport.texts(activity).contains("调度中心") || AppTestSupport.texts(activity).contains("营销合同"));
		return activity;
	}

	private static void tapMenu(MainBodyPageActivity activity, String title) {
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.main_recyclerView);
		// Only rows laid out as children are searched, so a title scrolled out of view is reported
		// as missing.
		for (int i = 0; i < list.getChildCount(); i++) {
			View item = list.getChildAt(i);
			if (AppTestSupport.texts(item).contains(title)) {
				item.findViewById(R.id.list_item).performClick();
				return;
			}
		}
		throw new AssertionError("no menu entry " + title);
	}

	/**
	 * Static, and set on every call to started, so it holds the intent of the last call for tests
	 * that read its extras.
	 */
	private static Intent startedIntent;

	private static String started(Activity activity) {
		startedIntent = shadowOf(activity).getNextStartedActivity();
		// Gives null when nothing was started, so a tap that opens no screen fails the equality
		// check against the expected class name.
		return startedIntent == null ? null : startedIntent.getComponent().getClassName();
	}

	@Test
	public void menuShowsOneEntryPerPermittedModuleAndOpensIt() throws Exception {
		MainBodyPageActivity activity = open("admin");
		String texts = AppTestSupport.texts(activity);
		assertTrue(texts, texts.contains("营销合同") && texts.contains("订单管理") && texts.contains("调度中心")
				&& texts.contains("企业快报") && texts.contains("原材管理") && texts.contains("配比追踪"));
		// A module that admin lacks does not appear, so the menu holds permitted modules only.
		assertFalse(texts.contains("协同管理"));
		String[][] modules = { { "营销合同", CMHomePageActivity.class.getName() }, { "订单管理", OMGHomePageActivity.class.getName() },
				{ "调度中心", PMHomePageActivity.class.getName() }, { "企业快报", DAHomePageActivity.class.getName() },
				{ "原材管理", OMHomePageActivity.class.getName() }, { "配比追踪", PRRatioActivity.class.getName() } };
		// getNextStartedActivity removes the intent it returns, so each check sees only the screen
		// opened by its own tap.
		for (String[] module : modules) {
			tapMenu(activity, module[0]);
			assertEquals(module[1], started(activity));
		}
		// The module screen gets the module's function id; its sub-permissions hang under it.
		tapMenu(activity, "营销合同");
		started(activity);
		// The extra under intent_transmit_key carries the module's function id, which is 10 for
		// the marketing entry.
		assertEquals(10, ((TransmitSerializables) startedIntent.getSerializableExtra("intent_transmit_key")).transmitData);
	}

	@Test
	public void userWithFewerPermissionsSeesFewerEntries() throws Exception {
		String texts = AppTestSupport.texts(open("zhangli"));
		assertTrue(texts, texts.contains("营销合同") && texts.contains("订单管理") && texts.contains("企业快报"));
		// Same page, another user: entries for the modules this user lacks are absent.
		assertFalse(texts, texts.contains("调度中心") || texts.contains("原材管理") || texts.contains("配比追踪"));
	}

	@Test
	public void stationPopupChangesStationTitleMenuAndSiteId() throws Exception {
		MainBodyPageActivity activity = open("liqiang");
		String texts = AppTestSupport.texts(activity);
		assertTrue(texts, texts.contains("华城一站") && texts.contains("原材管理"));
		// The left title text opens the station popup, which lists two stations for this user.
		activity.findViewById(R.id.navigation_homepage_left_send_text).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.popup_window_station_change_list);
		assertEquals(2, list.getAdapter().getCount());
		// Picking position 1, the second station, changes the title and the menu and saves station
		// id 2. The request body that OperationInfoHelper builds then carries 2 as SiteId.
		shadowOf(list).performItemClick(1);
		// Gives the main looper time to run the posted update before the texts are read.
		AppTestSupport.idleFor(100);
		texts = AppTestSupport.texts(activity);
		assertTrue(texts, texts.contains("华城二站") && texts.contains("调度中心"));
		assertFalse(texts, texts.contains("原材管理"));
		assertEquals(2, StationChangeSqliteHelper.getSelectStationID(activity));
		assertEquals(2, new JSONObject(new OperationInfoHelper(activity).getJsonString()).getInt("SiteId"));
	}

	@Test
	public void workTabListsPermittedEntriesWithBadgeCountsAndOpensLists() throws Exception {
		MainBodyPageActivity activity = open("admin");
		activity.findViewById(R.id.work_activity).performClick();
		AppTestSupport.idleFor(100);
		final RecyclerView shown = (RecyclerView) activity.findViewById(R.id.work_recyclerView);
		// admin: 1 unread document, 1 application in approval, 1 approval waiting, 2 unread orders.
		AppTestSupport.waitUntil(() -> AppTestSupport.texts(shown).contains("2"));
		assertEquals("我的公文\n查看公司发布的公文\n1\n我的申请\n查看我提交的申请\n1\n我的审批\n审批已提交申请\n1\n"
				+ "我的订单\n查看我的订单信息\n2\n", AppTestSupport.texts(shown));
		assertTrue(AppTestSupport.texts(activity.findViewById(R.id.navigation_homepage_navbar)).contains("我的工作"));
		assertTrue(AppTestSupport.texts(activity).contains("5"));
		// A view made anew, without a new attach, still gets the counts.
		Fragment work = activity.getSupportFragmentManager().findFragmentByTag(WorkFragment.class.getSimpleName());
		// Detaching and then attaching makes the same fragment instance build a new view; the
		// counts pushed next must still reach that view.
		activity.getSupportFragmentManager().beginTransaction().detach(work).commitNow();
		activity.getSupportFragmentManager().beginTransaction().attach(work).commitNow();
		HashMap<String, Object> counts = new HashMap<String, Object>();
		for (String key : new String[] { "mysq", "office", "myapp", "unreadOrder" }) {
			counts.put(key, 3);
		}
		// Pushes 3 for each of the four count keys through the shared observable, then idles so
		// the update runs.
		GetMessageObservable.instance().startUpdata(counts);
		AppTestSupport.idleFor(100);
		assertTrue(AppTestSupport.texts(work.getView()), AppTestSupport.texts(work.getView()).contains("我的订单\n查看我的订单信息\n3\n"));
		final RecyclerView list = (RecyclerView) work.getView().findViewById(R.id.work_recyclerView);
		// Child 3 is the orders row and child 0 the documents row, following the row order
		// asserted above.
		list.getChildAt(3).findViewById(R.id.list_item).performClick();
		assertEquals(OrderMessageListActivity.class.getName(), started(activity));
		list.getChildAt(0).findViewById(R.id.list_item).performClick();
		assertEquals(OABriefcaseTypeCountActivity.class.getName(), started(activity));
		// The work tab's 发起 button offers a new document or application.
		activity.findViewById(R.id.work_spinner_button).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup's content is measured and laid out by hand at the popup's size, so its views
		// have bounds before their texts are read.
		popup.getContentView().measure(View.MeasureSpec.makeMeasureSpec(popup.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(popup.getHeight(), View.MeasureSpec.EXACTLY));
		popup.getContentView().layout(0, 0, popup.getWidth(), popup.getHeight());
		assertTrue(popup.isShowing());
		assertEquals("发起公文\n发起申请\n", AppTestSupport.texts(popup.getContentView()));
	}

	@Test
	public void messageServiceLogsOutWhenTheAccountIsUsedElsewhere() throws Exception {
		// The admin row is taken from the server's store before open; changing two of its fields
		// afterwards is what the message service's next request sees.
		JSONObject user = StandInServer.get().store.first("users", "loginName", "admin");
		MainBodyPageActivity activity = open("admin");
		user.put("WhetherOnline", "0").put("WhetherType", 1);
		// The login screen opens with the message (and once more without one, as the service asks).
		final StringBuilder messages = new StringBuilder();
		AppTestSupport.waitUntil(() -> {
			// Each wait round drains every started activity. Each one must be the login screen,
			// and their messages are joined, so the wait ends once any of them carries the
			// elsewhere-login message.
			for (Intent login; (login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
				messages.append(((TransmitSerializables) login.getSerializableExtra("intent_transmit_key")).transmitData);
			}
			return messages.toString().contains("您的账号已在其他设备上登录，若不是您本人操作，请联系相关管理员");
		});
		assertNull(SaveUserInfoHelper.getUserInfo(activity));
	}

	@Test
	public void updateCheckEndsOnItsOwnWhenNoNewerVersion() throws Exception {
		// Built directly rather than through open, so only the update service runs; the test
		// passes once it stops itself.
		ServiceController<UpdateAPPService> update = Robolectric.buildService(UpdateAPPService.class).create().startCommand(0, 1);
		AppTestSupport.waitUntil(() -> shadowOf(update.get()).isStoppedBySelf());
	}
}
