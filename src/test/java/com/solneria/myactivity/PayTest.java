package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.payment.PaymentService;
import com.solneria.AppTestBase;
import com.solneria.biaodian.R;
import com.solneria.biaodian.wxapi.WXEntryActivity;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.MyGet;
import com.solneria.utils.MyJson;

/** Buying vouchers (J17), paying an order and the success screen's buttons (J18). */
public class PayTest extends AppTestBase {

	@After
	public void unpaid() {
		PaymentService.setPaid(false);
	}

	private static Intent order(String orderNum) {
		return new Intent().putExtra("way", "orderpay").putExtra("couponsName", "蜀香川菜馆")
				.putExtra("orderNum", orderNum).putExtra("orderId", "1").putExtra("MONEY", "94")
				.putExtra("businessId", "1");
	}

	@Test
	public void twoVouchersArePaidRecordedAndTheSuccessScreenShares() throws Exception {
		loginAs("1", "张小凡", "13800000001");
		Activity guy = Robolectric.buildActivity(VoucherDetailsGuy.class, new Intent()
				.putExtra("coupons_Name", "50元代金券").putExtra("amount", "￥45").putExtra("couponsId", "1")
				.putExtra("shop_is_anytime", "1").putExtra("shop_is_overdue", "1")
				.putExtra("shop_is_subscribe", "1")).setup().get();
		guy.findViewById(R.id.voucher_del).performClick();
		((EditText) guy.findViewById(R.id.voucher_phone)).setText("13800000001");
		guy.findViewById(R.id.voucher_sub).performClick();

		Activity pay = Robolectric.buildActivity(VoucherDetailsPay.class,
				shadowOf(guy).getNextStartedActivity()).setup().get();
		assertEquals("50元代金券", text(pay, R.id.VoucherName));
		assertEquals("￥90", text(pay, R.id.amount));
		pay.findViewById(R.id.pay).performClick();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pay).getNextStartedActivity());

		PaymentService.setPaid(true);
		pay.findViewById(R.id.pay).performClick();
		waitFor("the payment", pay::isFinishing);
		Intent success = shadowOf(pay).getNextStartedActivity();
		assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
		List<ShopInfo> mine = new MyJson().getUserVoucherList(new MyGet().doGet(Model.HTTPURL
				+ Model.USERVOUCHER + "userId=1&couponsStatus=0&startIndex=0"));
		int ofVoucher1 = 0;
		for (ShopInfo v : mine) {
			ofVoucher1 += "1".equals(v.getCouponsId()) ? 1 : 0;
		}
		assertEquals(3, ofVoucher1);

		Activity done = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
		assertEquals("90", text(done, R.id.money));
		done.findViewById(R.id.share).performClick();
		Robolectric.buildActivity(WXEntryActivity.class, shadowOf(done).getNextStartedActivity()).setup();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		done.findViewById(R.id.button_back).performClick();
		assertTrue(done.isFinishing());
	}

	@Test
	public void aPaidOrderLeavesTheUnpaidListAndTheSuccessScreenLeadsToReviewAndOrders() throws Exception {
		loginAs("1", "张小凡", "13800000001");
		PaymentService.setPaid(true);
		Activity pay = Robolectric.buildActivity(VoucherDetailsPay.class, order("201507060001")).setup().get();
		pay.findViewById(R.id.pay).performClick();
		waitFor("the payment", pay::isFinishing);
		Intent success = shadowOf(pay).getNextStartedActivity();
		assertEquals("94", success.getStringExtra("money"));
		for (ShopInfo o : new MyJson().getUserOrderList(new MyGet().doGet(Model.HTTPURL
				+ Model.USERORDER + "userId=1&orderStatus=1&startIndex=0"))) {
			assertFalse("1".equals(o.getOrderId()));
		}

		Activity done = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
		done.findViewById(R.id.comment).performClick();
		Intent review = shadowOf(done).getNextStartedActivity();
		assertEquals(ShopDetailsCommentActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("1", review.getStringExtra("orderId"));
		assertEquals("1", review.getStringExtra("businessId"));
		done.findViewById(R.id.back).performClick();
		assertEquals(UsersOrderActivity.class.getName(),
				shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		assertTrue(done.isFinishing());
	}

	@Test
	public void aPaymentTheServerRefusesShowsAMessageAndStays() {
		PaymentService.setPaid(true);
		Activity pay = Robolectric.buildActivity(VoucherDetailsPay.class, order("999")).setup().get();
		pay.findViewById(R.id.pay).performClick();
		waitFor("the answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
	}
}
