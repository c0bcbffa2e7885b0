/*
 * Tests my reservations as a list, by tab and in the detail screen. The @Before method logs in and
 * keeps the list screen's controller, so tests can pause and resume it to make it fetch again, and
 * its ListView, which the helpers and tests share. detailOf taps a row and builds
 * ReservationDetailActivity from the intent it starts, waiting for the reply. Modify, cancel,
 * delete and book-again results are then checked on the screen and, by reopening, against the
 * server.
 */
package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solneria.AppTestBase;
import com.solneria.biaodian.R;
import com.solneria.clock.ClockDemo;
import com.solneria.info.ShopInfo;

/** My reservations, one in detail, modified, cancelled, deleted and booked again. */
public class MyReservationsTest extends AppTestBase {

	/**
	 * Kept as a controller rather than an activity so pause and resume can force a reload.
	 */
	private ActivityController<UserReservationActivity> mine;
	private ListView rows;

	@Before
	public void openMyReservations() {
		loginAs("1", "张小凡", "13800000001");
		mine = Robolectric.buildActivity(UserReservationActivity.class).setup();
		rows = (ListView) mine.get().findViewById(R.id.shop_listivew);
		// Each test starts only once the first rows are in.
		waitFor("my reservations", () -> rows.getCount() > 0);
	}

	/** Taps the row and opens the detail screen it starts, once its reply is shown. */
	private Activity detailOf(int position) {
		// The row's real view is passed so the click behaves as a tap on that row.
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
		Intent intent = shadowOf(mine.get()).getNextStartedActivity();
		Activity detail = Robolectric.buildActivity(ReservationDetailActivity.class, intent).setup().get();
		// The state text is the last field the detail's reply fills, so its being non-empty shows
		// the screen is loaded.
		waitFor("the detail", () -> !text(detail, R.id.reservtion_state).isEmpty());
		return detail;
	}

	@Test
	public void viewsAndModifiesAReservation() {
		Activity detail = detailOf(0);
		// State texts carry a leading space, so they are compared with it.
		assertEquals(" 等待商户接受预定", text(detail, R.id.reservtion_state));
		assertEquals("蜀香川菜馆", text(detail, R.id.shop_name));
		assertEquals("2015-07-10 18:30", text(detail, R.id.reservation_time));
		assertEquals("4人", text(detail, R.id.reservation_number));
		detail.findViewById(R.id.reservation_modify).performClick();

		// The modify screen is started for a result, and the same intent is used below to hand
		// that result back to the detail screen.
		ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
		Activity modify = Robolectric.buildActivity(Users_ReservationModify.class, asked.intent).setup().get();
		assertEquals("张先生", text(modify, R.id.expect_people));
		assertEquals("13800000001", text(modify, R.id.expect_phone));
		((EditText) modify.findViewById(R.id.expect_time)).setText("2015-07-11 19:00");
		((EditText) modify.findViewById(R.id.expect_peopleNumber)).setText("6");
		modify.findViewById(R.id.reserviton_modify).performClick();
		waitFor("the change", modify::isFinishing);
		assertEquals(20, shadowOf(modify).getResultCode());
		// Delivering result 20 with the modify screen's data updates time and party size on the
		// detail screen without a reload; opening the detail again then shows the server kept the
		// change.
		shadowOf(detail).receiveResult(asked.intent, 20, shadowOf(modify).getResultIntent());
		assertEquals("2015-07-11 19:00", text(detail, R.id.reservation_time));
		assertEquals("6人", text(detail, R.id.reservation_number));

		assertEquals("2015-07-11 19:00", text(detailOf(0), R.id.reservation_time));
	}

	@Test
	public void cancelsInTheListThenDeletesInTheDetail() {
		// The row's cancel button shows a progress dialog until the reply; on success the list
		// item's status becomes "3".
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnCancel).performClick();
		waitFor("the cancel", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("3", ((ShopInfo) rows.getItemAtPosition(0)).getStatus());

		Activity detail = detailOf(0);
		assertEquals(" 已取消", text(detail, R.id.reservtion_state));
		// Deleting from the detail screen finishes it with a toast; resuming the list then leaves
		// three reservations, none with order id "1".
		detail.findViewById(R.id.reservation_cancel_del).performClick();
		waitFor("the delete", detail::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		mine.pause().resume();
		waitFor("the list again", () -> rows.getCount() == 3);
		for (int i = 0; i < rows.getCount(); i++) {
			assertEquals(false, "1".equals(((ShopInfo) rows.getItemAtPosition(i)).getOrderId()));
		}
	}

	@Test
	public void aCancelTheServerRefusesLeavesTheReservationWaiting() {
		server.store.find("schedules", "scheduleOrderId", "1").put("status", "4"); // the shop refused it meanwhile
		// With the stored status already changed, the server refuses the cancel and the item keeps
		// status "1".
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnCancel).performClick();
		waitFor("the reply", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("取消失败！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", ((ShopInfo) rows.getItemAtPosition(0)).getStatus());
	}

	@Test
	public void aReservationNoLongerThereHasNothingToDial() {
		// Reservation 99 does not exist; after the reply the phone button must start nothing.
		Activity gone = Robolectric.buildActivity(ReservationDetailActivity.class,
				new Intent().putExtra("orderId", "99")).setup().get();
		waitForAll("the reply", () -> gone.findViewById(R.id.scrollView1).getVisibility() == View.VISIBLE);
		gone.findViewById(R.id.shop_phone).performClick();
		assertNull(shadowOf(gone).getNextStartedActivity());
	}

	@Test
	public void tabsShowOneStatusEach() {
		// Each tab shows only one status: one cancelled reservation with "3", one waiting
		// reservation with "1".
		mine.get().findViewById(R.id.reservation_cancel).performClick();
		waitFor("cancelled ones", () -> rows.getCount() > 0);
		assertEquals(1, rows.getCount());
		assertEquals("3", ((ShopInfo) rows.getItemAtPosition(0)).getStatus());
		mine.get().findViewById(R.id.reservation_await).performClick();
		waitFor("waiting ones", () -> rows.getCount() > 0);
		assertEquals(1, rows.getCount());
		assertEquals("1", ((ShopInfo) rows.getItemAtPosition(0)).getStatus());
	}

	@Test
	public void modifyFromTheListFillsInTheBookersPhone() {
		// Modify from a row opens the modify screen filled with the shop name and the booker's
		// phone.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnModify).performClick();
		Intent intent = shadowOf(mine.get()).getNextStartedActivity();
		Activity modify = Robolectric.buildActivity(Users_ReservationModify.class, intent).setup().get();
		assertEquals("蜀香川菜馆", text(modify, R.id.expect_shop_name));
		assertEquals("13800000001", text(modify, R.id.expect_phone));
	}

	@Test
	public void refusedReservationIsBookedAgain() {
		// Row 3 is refused, so its modify button books again: it starts ClockDemo with the shop's
		// id and the name the detail shows.
		Activity detail = detailOf(3);
		assertEquals(" 已拒绝", text(detail, R.id.reservtion_state));
		detail.findViewById(R.id.reservation_modify).performClick();
		Intent again = shadowOf(detail).getNextStartedActivity();
		assertEquals(ClockDemo.class.getName(), again.getComponent().getClassName());
		assertEquals("10", again.getStringExtra("id"));
		assertEquals(text(detail, R.id.reservation_details_name), again.getStringExtra("title"));
	}
}
