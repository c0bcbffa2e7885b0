/*
 * Tests MyActivity started on its own, first with nobody stored and then after loginAs. opens()
 * taps an entry and returns the class of the screen it started, so each assertion names where an
 * entry leads. Results are fed back through receiveResult to show how the header reacts to the
 * detail and settings screens.
 */
package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;

import com.solneria.AppTestBase;
import com.solneria.biaodian.R;

/** The older "my" page, started on its own: the stored user's header and each entry's screen. */
public class MyActivityTest extends AppTestBase {

	/**
	 * getNextStartedActivity takes the intent off the queue, so each call sees only the screen its
	 * own tap started.
	 */
	private static String opens(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void entriesOpenTheirScreensForTheStoredUserAndLoginOtherwise() {
		// With nobody stored the header shows the login placeholder, orders leads to login, and
		// messages opens contacts regardless.
		MyActivity out = Robolectric.buildActivity(MyActivity.class).setup().get();
		assertEquals("登录/用户名", text(out, R.id.My_name));
		assertEquals(LoginActivity.class.getName(), opens(out, R.id.My_list_order));
		assertEquals(ContactActivity.class.getName(), opens(out, R.id.my_message));

		loginAs("1", "张小凡", "13800000001");
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		assertEquals("张小凡", text(my, R.id.My_name));
		// The second header line shows the age with three leading spaces and the 岁 suffix, as in "
		// 25岁".
		assertEquals("   25岁", text(my, R.id.My_sex));
		assertEquals(Users_Voucher_Activity.class.getName(), opens(my, R.id.Search_vocher));
		assertEquals(UsersOrderActivity.class.getName(), opens(my, R.id.My_list_order));
		assertEquals(UserReservationActivity.class.getName(), opens(my, R.id.My_list_reservation));
		assertEquals(Users_collection_Activity.class.getName(), opens(my, R.id.My_list_collection));
		assertEquals(Users_Invoici_Activity.class.getName(), opens(my, R.id.My_list_invoici));
		assertEquals(VipUserActivity.class.getName(), opens(my, R.id.My_list_vip));
		my.findViewById(R.id.my_details).performClick();
		Intent detail = shadowOf(my).getNextStartedActivity();
		assertEquals(MyDetail.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets the stored user's id, "1".
		assertEquals("1", detail.getStringExtra("id"));
		// A cancelled result carries no data, so the header must keep the stored name.
		shadowOf(my).receiveResult(detail, Activity.RESULT_CANCELED, null); // left with the back key
		assertEquals("张小凡", text(my, R.id.My_name));

		// settings hands back 30 after a log out: the header goes back to the logged-out one
		my.findViewById(R.id.My_set).performClick();
		Intent set = shadowOf(my).getNextStartedActivity();
		assertEquals(MySetActivity.class.getName(), set.getComponent().getClassName());
		// Result 30 with an empty intent resets both header lines to the logged-out text.
		shadowOf(my).receiveResult(set, 30, new Intent());
		assertEquals("登录/用户名", text(my, R.id.My_name));
		assertEquals("登录", text(my, R.id.My_sex));
	}
}
