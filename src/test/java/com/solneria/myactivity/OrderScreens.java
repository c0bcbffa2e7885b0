/*
 * Shared steps for the order tests. Each is a static helper that waits for the asynchronous
 * replies before returning, so callers can assert straight away. next takes the started intent off
 * the queue, checks its target and builds that screen, so chained calls follow the app screen by
 * screen. The @After puts the static payment flag back to unpaid, so one test's payment choice
 * does not carry into the next.
 */
package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.payment.PaymentService;
import com.solneria.AppTestBase;
import com.solneria.biaodian.R;

/** What the order tests do on the order screens: open the menu, tap dishes, read rows. */
abstract class OrderScreens extends AppTestBase {

	@After
	public void unpaid() {
		PaymentService.setPaid(false);
	}

	/** A text of the row at this position of the list. */
	static String text(ListView list, int position, int id) {
		// The row view is built fresh from the adapter rather than read from the laid-out
		// children, so rows off screen can be read too.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** The list once it holds more than this many rows (a footer counts). */
	static ListView list(Activity screen, int id, int more) {
		ListView list = (ListView) screen.findViewById(id);
		// Callers pass one less than the number of rows they need, counting any footer row the
		// list adds.
		waitFor("the list", () -> list.getCount() > more);
		return list;
	}

	/** Opens what the screen started, once it has started something. */
	static <T extends Activity> T next(Activity screen, Class<T> type) {
		// peek leaves the intent in place, so the wait does not take it off the queue;
		// getNextStartedActivity then takes it.
		waitFor("the next screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The menu as the shop page's "点菜" opens it, once its replies (the menu, the first-order discount) are in. */
	static Activity menu(String businessId, String shopName) {
		Activity menu = Robolectric.buildActivity(OnlineOrderActivity.class, new Intent().putExtra("BusinessId",
				businessId).putExtra("ShopName", shopName)).setup().get();
		ListView dishes = (ListView) menu.findViewById(R.id.pinnedListView);
		waitForAll("the menu and the first-order discount", () -> dishes.getCount() > 0);
		return menu;
	}

	/** Taps a button ("+" or "-") of the dish at this position (each category starts with its header). */
	static void tap(Activity screen, int listId, int position, int button) {
		ListView list = (ListView) screen.findViewById(listId);
		list.getAdapter().getView(position, null, list).findViewById(button).performClick();
	}

	/** "选好了": the cart. */
	static Activity cart(Activity menu) {
		menu.findViewById(R.id.online_Complete).performClick();
		return next(menu, OnlineDetailActivity.class);
	}

	static AlertDialog savedDialog() {
		// Waits until an alert dialog has appeared, which in these tests is the save confirmation,
		// and returns the most recent one.
		waitFor("the saved dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
