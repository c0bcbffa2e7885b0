/*
 * Follows a reservation from ClockDemo's form, through the wheel dialog that picks day, time and
 * party size, to CompleteActivity's summary. It ends in UserReservationActivity's list, which must
 * show the new reservation first with its stored fields. The user is logged in first, and the shop
 * id and title come in the form's intent. A second test starts the older ReservationMainActivity
 * with no extras.
 */
package com.solneria.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.solneria.AppTestBase;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.myactivity.CompleteActivity;
import com.solneria.myactivity.ReservationMainActivity;
import com.solneria.myactivity.UserReservationActivity;

/** A reservation made on a shop's form, confirmed, and found in my reservations. */
public class ReservationTest extends AppTestBase {

	/** The form as the shop page's "reserve" button opens it for 粤海茶餐厅. */
	private static Activity form() {
		Intent intent = new Intent(context(), ClockDemo.class).putExtra("id", "2").putExtra("title", "粤海茶餐厅");
		return Robolectric.buildActivity(ClockDemo.class, intent).setup().get();
	}

	private static void spin(AlertDialog dialog, int wheel, int position) {
		((WheelView) dialog.findViewById(wheel)).setSelection(position, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void madeReservationShowsInMyReservations() {
		loginAs("1", "张小凡", "13800000001");
		Activity form = form();
		form.findViewById(R.id.time).performClick();
		AlertDialog wheels = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Positions 1, 17 and 3 on the three wheels give tomorrow, 18:30 and 4 people, as the
		// assertions below expect.
		spin(wheels, R.id.wheel0, 1);
		spin(wheels, R.id.wheel1, 17);
		spin(wheels, R.id.wheel2, 3);
		// The choice is taken with the dialog's negative button.
		wheels.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
		// The dot matches the weekday character, so the check does not depend on which day
		// tomorrow is.
		assertTrue(text(form, R.id.tv_reserve_date), text(form, R.id.tv_reserve_date).matches(day + " 星期. 18:30"));
		assertEquals("4", text(form, R.id.tv_reserve_person));
		((EditText) form.findViewById(R.id.tv_reserve_name)).setText("张先生");
		((EditText) form.findViewById(R.id.tv_reserve_phone)).setText("13800000001");
		form.findViewById(R.id.reservation_sub).performClick();
		// The form finishes only after the server replies to the submit, so this is polled.
		waitFor("the reservation", form::isFinishing);

		Intent done = shadowOf(form).getNextStartedActivity();
		assertEquals(CompleteActivity.class.getName(), done.getComponent().getClassName());
		Activity complete = Robolectric.buildActivity(CompleteActivity.class, done).setup().get();
		// The summary repeats the form's date text as shown, weekday included.
		assertEquals(text(form, R.id.tv_reserve_date), text(complete, R.id.complete_date));
		assertEquals("张先生", text(complete, R.id.complete_name));
		assertEquals("4", text(complete, R.id.complete_person));
		assertEquals("粤海茶餐厅", text(complete, R.id.complete_title));
		assertEquals("13800000001", text(complete, R.id.complete_phone));
		complete.findViewById(R.id.complete_sub).performClick();

		Intent mine = shadowOf(complete).getNextStartedActivity();
		Activity list = Robolectric.buildActivity(UserReservationActivity.class, mine).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.shop_listivew);
		// The list fills from the server, so it is polled.
		waitFor("my reservations", () -> rows.getCount() > 0);
		ShopInfo newest = (ShopInfo) rows.getItemAtPosition(0);
		assertEquals("粤海茶餐厅", newest.getBusinessName());
		// The stored time drops the weekday, leaving the date, a space and the time.
		assertEquals(day + " 18:30", newest.getTime());
		assertEquals("4", newest.getPeoplenum());
		// A new reservation is stored with status 1.
		assertEquals("1", newest.getStatus());
	}

	@Test
	public void olderReservationPageStartsOnItsOwn() {
		Activity page = Robolectric.buildActivity(ReservationMainActivity.class).setup().get();
		page.findViewById(R.id.reservation_sub).performClick();
		// Submitting goes to CompleteActivity without any form data.
		assertEquals(CompleteActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
