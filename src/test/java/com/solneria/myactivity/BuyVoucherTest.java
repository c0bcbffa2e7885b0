/*
 * Walks a voucher purchase through VouchersDetailsActivity, VoucherDetailsGuy's count and phone
 * form, VoucherDetailsPay and PaySuccessActivity. It then checks the bought vouchers in the unused
 * tab of Users_Voucher_Activity. PaymentService holds a static paid flag that the pay step depends
 * on, so tests set it and the @After method clears it. The helpers replay each started intent into
 * the next screen and count list rows without their footers. The voucher page works out its
 * distance from the position saved in the "location" preferences, which voucher() writes first.
 */
package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.payment.PaymentService;
import com.solneria.AppTestBase;
import com.solneria.biaodian.R;
import com.solneria.biaodian.wxapi.WXEntryActivity;

/** A voucher's page, buying it there, and finding what was bought among my unused vouchers. */
public class BuyVoucherTest extends AppTestBase {

	@After
	public void unpaid() {
		PaymentService.setPaid(false);
	}

	/** Starts the screen the given one started last, checking which it is. */
	static Activity next(Activity from, Class<? extends Activity> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The recorded intent is replayed into a real screen, after checking that it is the
		// expected one.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Rows of a list, less its footer. */
	static int shown(ListView rows) {
		// The lists carry a footer row that is not a voucher, so it is left out of the count.
		return rows.getCount() - rows.getFooterViewsCount();
	}

	static String rowText(ListView rows, int position, int id) {
		return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
	}

	/** The tab, its text red and not tappable again, and its rows are what the server holds. */
	static void showsTab(Activity mine, int tab, int rowsOnServer) {
		ListView rows = (ListView) mine.findViewById(R.id.shop_listivew);
		// Rows come from the server, so the count is polled until it matches.
		waitForAll("the tab's vouchers", () -> shown(rows) == rowsOnServer);
		assertEquals(rowsOnServer, shown(rows));
		TextView shown = (TextView) mine.findViewById(tab);
		assertEquals(Color.parseColor("#E82627"), shown.getCurrentTextColor());
		// The tab being shown is disabled, so tapping it again does nothing.
		assertFalse(shown.isEnabled());
	}

	/** Opens my vouchers, which lists the unused ones first. */
	static ActivityController<Users_Voucher_Activity> myVouchers(int unused) {
		ActivityController<Users_Voucher_Activity> mine = Robolectric.buildActivity(Users_Voucher_Activity.class).setup();
		showsTab(mine.get(), R.id.status_0, unused);
		return mine;
	}

	/** Opens a voucher as the home list does, at a spot near the shops. */
	private Activity voucher(String couponsId) {
		context().getSharedPreferences("location", Context.MODE_PRIVATE).edit()
				.putString("startLat", "32.0383").putString("endLat", "118.7744").commit();
		Intent intent = new Intent(context(), VouchersDetailsActivity.class).putExtra("CouponsId", couponsId);
		Activity page = Robolectric.buildActivity(VouchersDetailsActivity.class, intent).setup().get();
		// The page fills from the server, so this waits until the shop name is set.
		waitFor("the voucher", () -> !text(page, R.id.show_name).isEmpty());
		return page;
	}

	@Test
	public void buysTwoVouchersAndFindsThemUnused() {
		loginAs("1", "张小凡", "13800000001");
		Activity page = voucher("5");
		assertEquals("20元代金券", text(page, R.id.shop_coupons_Name));
		assertEquals("金陵鸭血粉丝汤", text(page, R.id.show_name));
		assertEquals("￥17", text(page, R.id.shop_amount));
		assertEquals("￥20", text(page, R.id.old_amount));
		// The distance has two decimals and a km suffix, and its exact value depends on the saved
		// position.
		assertTrue(text(page, R.id.distance).matches("\\d+\\.\\d\\dkm"));
		page.findViewById(R.id.qianggou).performClick();

		Activity buy = next(page, VoucherDetailsGuy.class);
		assertEquals("￥17", text(buy, R.id.voucher_amount));
		buy.findViewById(R.id.voucher_del).performClick(); // "+": the code crosses the two ids
		assertEquals("2", text(buy, R.id.voucher_number));
		// Two vouchers at 17 each give a total of 34.
		assertEquals("34", text(buy, R.id.voucher_allmoney));
		((EditText) buy.findViewById(R.id.voucher_phone)).setText("13800000001");
		buy.findViewById(R.id.voucher_sub).performClick();

		Activity pay = next(buy, VoucherDetailsPay.class);
		pay.findViewById(R.id.pay).performClick();
		// With the flag unset, the first payment is refused with a toast and the screen stays
		// open.
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		PaymentService.setPaid(true);
		pay.findViewById(R.id.pay).performClick();
		waitFor("the purchase", pay::isFinishing);
		Activity done = next(pay, PaySuccessActivity.class);
		assertEquals("34", text(done, R.id.money));
		done.findViewById(R.id.share).performClick();
		// Starting the share intent's screen is what shows the share toast.
		Robolectric.buildActivity(WXEntryActivity.class, shadowOf(done).getNextStartedActivity()).setup();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		done.findViewById(R.id.button_back).performClick();
		assertTrue(done.isFinishing());

		// Four unused vouchers are expected after buying two, and the two new ones come first.
		ListView rows = (ListView) myVouchers(4).get().findViewById(R.id.shop_listivew);
		for (int i = 0; i < 2; i++) {
			assertEquals("金陵鸭血粉丝汤", rowText(rows, i, R.id.My_Voucher_title));
			assertEquals("未使用", rowText(rows, i, R.id.status));
		}
	}
	@Test
	public void aVoucherNoLongerThereHasNothingToDial() {
		Activity page = Robolectric.buildActivity(VouchersDetailsActivity.class,
				new Intent(context(), VouchersDetailsActivity.class).putExtra("CouponsId", "99")).setup().get();
		// Coupon 99 is not on the server, so the test waits for the request to be logged and then
		// checks that tapping the phone starts no dialer.
		waitForAll("the reply", () -> server.log().stream().anyMatch(l -> l.contains("couponsId=99")));
		page.findViewById(R.id.shop_phone).performClick();
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void aScoreOfOneShowsOneStar() {
		// Coupon 5 belongs to shop 3, so that shop's score drives the voucher page's stars.
		server.store.find("shops", "businessId", "3").put("score", "1.0");
		Activity page = voucher("5");
		assertEquals("1.0分", text(page, R.id.score));
		ImageView star = (ImageView) page.findViewById(R.id.star);
		// Drawables are compared by constant state, since each getDrawable call can return a new
		// object.
		assertEquals(page.getDrawable(R.drawable.staronen).getConstantState(), star.getDrawable().getConstantState());
	}

	@Test
	public void submitWantsAValidPhoneThenALogin() {
		Activity page = voucher("5");
		page.findViewById(R.id.qianggou).performClick();
		Activity buy = next(page, VoucherDetailsGuy.class);
		buy.findViewById(R.id.voucher_add).performClick(); // "-" stops at 1
		assertEquals("1", text(buy, R.id.voucher_number));
		assertEquals("17", text(buy, R.id.voucher_allmoney));
		((EditText) buy.findViewById(R.id.voucher_phone)).setText("1380000");
		buy.findViewById(R.id.voucher_sub).performClick();
		// A seven-digit number is rejected with a toast before any login check.
		assertEquals("手机号码输入错误！", ShadowToast.getTextOfLatestToast());
		((EditText) buy.findViewById(R.id.voucher_phone)).setText("13800000001");
		buy.findViewById(R.id.voucher_sub).performClick();
		// With a valid number and no one logged in, submitting opens the login screen.
		next(buy, LoginActivity.class);
	}
}
