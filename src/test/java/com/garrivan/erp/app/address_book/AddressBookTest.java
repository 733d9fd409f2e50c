/*
 * Walks the address book from the main page's call-records tab: the department list, one
 * department's contacts, a contact's details with dial and message intents, and the call records
 * left behind. mainOnCallRecords builds a new main page on that tab on each call, so its second
 * call reads the records made during the test. list unwraps the pull-to-refresh widget to its
 * inner ListView, whose position 0 is a header row.
 */
package com.garrivan.erp.app.address_book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garrivan.erp.AdminTestBase;
import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.R;
import com.garrivan.erp.app.MainBodyPageActivity;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddressBookTest extends AdminTestBase {

	private static ListView list(android.app.Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	private static MainBodyPageActivity mainOnCallRecords() {
		MainBodyPageActivity main = Robolectric.buildActivity(MainBodyPageActivity.class).setup().get();
		main.findViewById(R.id.return_task_activity).performClick();
		AppTestSupport.idleFor(100);
		return main;
	}

	@Test
	public void browseDepartmentOpenContactAndCallIsRecorded() throws Exception {
		MainBodyPageActivity main = mainOnCallRecords();
		// The empty-records layout shows at first, so every record found at the end comes from
		// this test.
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_callrecords_show_nothing_RelativeLayout).getVisibility());
		main.findViewById(R.id.navigation_homepage_send_btn).performClick();
		CommunicationActivity book = AppTestSupport.next(main, CommunicationActivity.class);
		final ListView departments = list(book, R.id.CommunicationFragment_companyBook_list);
		AppTestSupport.waitUntil(() -> AppTestSupport.texts(departments).contains("调度中心"));
		assertTrue(AppTestSupport.texts(departments).contains("总经办\n华城混凝土有限公司\n销售部"));

		// 销售部 (the list's header row comes first).
		shadowOf(departments).performItemClick(2);
		AddressBookContactActivity contacts = AppTestSupport.next(book, AddressBookContactActivity.class);
		final ListView people = list(contacts, R.id.oa_address_book_contact_listview);
		AppTestSupport.waitUntil(() -> AppTestSupport.texts(people).contains("赵敏"));
		String texts = AppTestSupport.texts(people);
		assertTrue(texts, texts.contains("张丽\n销售经理\n13905710002") && texts.contains("刘洋"));
		// A person from another department is absent from this list.
		assertFalse(texts, texts.contains("李强"));

		// Position 2 is again the second row after the header.
		shadowOf(people).performItemClick(2);
		AddressBookDetailedActivity detail = AppTestSupport.next(contacts, AddressBookDetailedActivity.class);
		texts = AppTestSupport.texts(detail);
		assertTrue(texts, texts.contains("刘洋") && texts.contains("liuyang@huacheng-hnt.cn") && texts.contains("0571-86920015"));
		detail.findViewById(R.id.oa_address_book_detailed_mobile_layout).performClick();
		// Read from the application's record of started activities.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13905710005", dial.getDataString());
		detail.findViewById(R.id.oa_address_book_detailed_mobile_msm).performClick();
		assertEquals("smsto:13905710005", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		// The call button of the list records too; the call-records tab then lists both.
		people.getChildAt(1).findViewById(R.id.oa_address_book_contact_item_phonebtn).performClick();
		main = mainOnCallRecords();
		texts = AppTestSupport.texts(main.findViewById(R.id.fragment_callrecords_list));
		assertTrue(texts, texts.contains("刘洋") && texts.contains("张丽"));
		// Exactly two records: one from the detail screen's dial and one from the list's call
		// button.
		assertEquals(2, ((ListView) main.findViewById(R.id.fragment_callrecords_list)).getAdapter().getCount());
	}
}
