/*
 * Checks the side menu's user panel in MainActivity, logged out and logged in. When no one is
 * logged in, every entry in GATED starts LoginActivity for result, and the login's result fed back
 * fills the header. Once logged in, each entry opens its own screen, in the order of the screens
 * array.
 */
package com.solneria.biaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneria.AppTestBase;
import com.solneria.myactivity.ContactActivity;
import com.solneria.myactivity.LoginActivity;
import com.solneria.myactivity.LoginActivityTest;
import com.solneria.myactivity.MyDetail;
import com.solneria.myactivity.MySetActivity;
import com.solneria.myactivity.UserReservationActivity;
import com.solneria.myactivity.UsersOrderActivity;
import com.solneria.myactivity.Users_Invoici_Activity;
import com.solneria.myactivity.Users_Voucher_Activity;
import com.solneria.myactivity.Users_collection_Activity;
import com.solneria.myactivity.VipUserActivity;

public class MyPanelTest extends AppTestBase {

	/**
	 * Order matters: the logged-in test pairs these ids with its screens array by index.
	 */
	private static final int[] GATED = { R.id.my_details, R.id.Search_vocher, R.id.My_list_vip,
			R.id.My_list_invoici, R.id.My_list_reservation, R.id.My_list_order, R.id.My_list_collection };

	@Test
	public void loggedOutTheHeaderAsksToLogInEveryGatedEntryOpensLoginAndTheLoginFillsIt() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		SlidingMenu menu = (SlidingMenu) a.findViewById(R.id.id_menu);
		// The menu starts scrolled away, and tapping the header scrolls it back to zero.
		assertTrue(menu.getScrollX() > 0);
		a.findViewById(R.id.my_head).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, menu.getScrollX());

		assertEquals("登录/用户名", text(a, R.id.My_name));
		for (int id : GATED) {
			a.findViewById(id).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
			// The login is started for result with request code 100.
			assertEquals(100, shadowOf(a).getNextStartedActivityForResult().requestCode);
		}

		a.findViewById(R.id.my_details).performClick();
		Intent login = shadowOf(a).getNextStartedActivity();
		// A real login screen does the login, and its result code and intent are passed back
		// against the recorded intent.
		LoginActivity done = LoginActivityTest.logIn("13800000002", "654321");
		shadowOf(a).receiveResult(login, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		assertEquals("李晓雨", text(a, R.id.My_name));
		assertEquals("女", text(a, R.id.My_sex));
		// After a login result the sex field shows 女 in words, unlike the logged-in start below.
		assertEquals("24岁", text(a, R.id.My_age));
		ImageView avatar = (ImageView) a.findViewById(R.id.head);
		// The avatar loads later, so the test waits until it is a bitmap.
		waitFor("avatar", () -> avatar.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void loggedInTheHeaderShowsTheUserAndEachEntryOpensItsScreen() {
		LoginActivityTest.logIn("13800000002", "654321");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals("李晓雨", text(a, R.id.My_name));
		// When the screen starts already logged in, the sex field holds the age with leading
		// spaces and has the girl icon on its left.
		assertEquals("   24岁", text(a, R.id.My_sex));
		TextView sex = (TextView) a.findViewById(R.id.My_sex);
		// Index 0 of the compound drawables is the one on the left.
		assertEquals(R.drawable.girl, shadowOf(sex.getCompoundDrawables()[0]).getCreatedFromResId());
		ImageView avatar = (ImageView) a.findViewById(R.id.head);
		waitFor("avatar", () -> avatar.getDrawable() instanceof BitmapDrawable);

		Class<?>[] screens = { MyDetail.class, Users_Voucher_Activity.class, VipUserActivity.class,
				Users_Invoici_Activity.class, UserReservationActivity.class, UsersOrderActivity.class,
				Users_collection_Activity.class };
		for (int i = 0; i < GATED.length; i++) {
			a.findViewById(GATED[i]).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
		a.findViewById(R.id.my_message).performClick();
		Intent message = shadowOf(a).getNextStartedActivity();
		assertEquals(ContactActivity.class.getName(), message.getComponent().getClassName());
		// The message entry opens ContactActivity with type message.
		assertEquals("message", message.getStringExtra("type"));
		a.findViewById(R.id.My_set).performClick();
		Intent set = shadowOf(a).getNextStartedActivity();
		assertEquals(MySetActivity.class.getName(), set.getComponent().getClassName());
		// left with the back key: no result, and the header still shows who is logged in
		shadowOf(a).receiveResult(set, Activity.RESULT_CANCELED, null);
		assertEquals("李晓雨", text(a, R.id.My_name));
	}
}
