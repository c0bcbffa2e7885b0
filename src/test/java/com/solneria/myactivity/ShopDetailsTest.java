/*
 * Opens a shop's page for business 1 and checks its header fields, its voucher and review lists,
 * and where each button leads, first logged out and then logged in. shop builds the page as
 * visible and waits for its title, which arrives with the server's reply. opens taps a view and
 * names the screen it started. picture reads which drawable resource an image view was created
 * from, so star ratings can be compared by resource id.
 */
package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solneria.AppTestBase;
import com.solneria.baidumapsdk.FirstActivity;
import com.solneria.biaodian.R;
import com.solneria.clock.ClockDemo;

/** A shop's page, its vouchers and reviews, and the screens its buttons open. */
public class ShopDetailsTest extends AppTestBase {

	private static Activity shop(String id) {
		Activity page = Robolectric.buildActivity(ShopDetailsActivity.class,
				new Intent().putExtra("BusinessId", id)).setup().visible().get();
		waitFor("the shop", () -> !text(page.getWindow().getDecorView(), R.id.show_title).isEmpty());
		return page;
	}

	private static int picture(View view, int id) {
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Taps the view and names the screen it started. */
	private static String opens(Activity page, int id) {
		page.findViewById(id).performClick();
		return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void aShopPageShowsTheShopItsVouchersAndLatestReviews() {
		Activity page = shop("1");
		View v = page.getWindow().getDecorView();
		// The fields are joined into one string, so a single assertion shows every mismatch at
		// once.
		assertEquals("蜀香川菜馆 川菜 8.0分 人均￥68 36点评 全部36条评论", text(v, R.id.show_title) + " "
				+ text(v, R.id.type) + " " + text(v, R.id.score) + " " + text(v, R.id.avgPrice) + " "
				+ text(v, R.id.shop_all) + " " + text(v, R.id.shop_dianping_top));
		assertEquals("南京市玄武区中山路18号 025-84500001 10:00-22:00 水煮鱼, 夫妻肺片", text(v, R.id.address) + " "
				+ text(v, R.id.phone_number) + " " + text(v, R.id.businesshours) + " " + text(v, R.id.spaiclFoods));
		assertEquals(R.drawable.starone, picture(v, R.id.Card));

		ListView vouchers = (ListView) page.findViewById(R.id.shop_detail_one);
		// Two vouchers show at first, and more reveals a third. The click below passes on that
		// third voucher's coupon id, 23.
		assertEquals(2, vouchers.getCount());
		page.findViewById(R.id.more).performClick();
		assertEquals(3, vouchers.getCount());
		View voucher = vouchers.getAdapter().getView(2, null, vouchers);
		assertEquals("200元代金券 ￥170 已售8", text(voucher, R.id.shop_detail_title) + " "
				+ text(voucher, R.id.amount) + " " + text(voucher, R.id.volume));
		vouchers.performItemClick(voucher, 2, 2);
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(VouchersDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("23", open.getStringExtra("CouponsId"));

		ListView reviews = (ListView) page.findViewById(R.id.shop_detail_tow);
		assertEquals(3, reviews.getCount());
		View review = reviews.getAdapter().getView(1, null, reviews);
		assertEquals("水煮鱼非常地道，麻辣鲜香，分量足！", text(review, R.id.shop_dianping_content));
		assertEquals(R.drawable.stau, picture(review, R.id.score));

		page.findViewById(R.id.phone).performClick();
		Intent dial = shadowOf(page).getNextStartedActivity();
		// The phone button opens the dialler with the shop's number as a tel: URI; it does not
		// place a call.
		assertEquals(Intent.ACTION_DIAL + " tel:025-84500001", dial.getAction() + " " + dial.getDataString());
	}

	@Test
	public void itsButtonsOpenTheirScreensAndSomeWantALogin() {
		Activity page = shop("1");
		assertEquals(RecommendActivity.class.getName(), opens(page, R.id.spaiclFoods));
		assertEquals(Shop_Comment_Activity.class.getName(), opens(page, R.id.shop_all_comment));
		assertEquals(FirstActivity.class.getName(), opens(page, R.id.Baidu_address));
		// While logged out, booking, online ordering, writing a review and collecting each lead to
		// the login screen instead.
		for (int id : new int[] { R.id.Search_yuding, R.id.shop_online_order, R.id.shop_comment,
				R.id.Shop_details_collection }) {
			assertEquals(LoginActivity.class.getName(), opens(page, id));
		}
		page.findViewById(R.id.panoramic).performClick();
		assertEquals("该商家暂无全景视频！", ShadowToast.getTextOfLatestToast());

		// After logging in, a fresh page is built, and the same buttons now reach their own
		// screens.
		loginAs("1", "张小凡", "13800000001");
		page = shop("1");
		assertEquals(ClockDemo.class.getName(), opens(page, R.id.Search_yuding));
		assertEquals(OnlineOrderActivity.class.getName(), opens(page, R.id.shop_online_order));
		assertEquals(ShopDetailsCommentActivity.class.getName(), opens(page, R.id.shop_comment));
	}
}
