/*
 * Covers a shop's reviews in Shop_Comment_Activity, including the photo strip that opens
 * ImageBrowserActivity. It also writes a review in ShopDetailsCommentActivity with tags chosen in
 * LabelActivity, and checks that Shop_video plays the address it is given. After posting, the
 * review test reads the list again and asks the server for the user's vouchers, to check that only
 * the reviewed voucher is marked.
 */
package com.solneria.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.solneria.AppTestBase;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.MyGet;
import com.solneria.utils.MyJson;

/** A shop's reviews, writing one and the shop's video. */
public class ShopReviewsTest extends AppTestBase {

	/**
	 * The screen is made visible so the list lays out its rows, which the tests then read with
	 * getChildAt.
	 */
	private static ListView reviews(String businessId) {
		Activity a = Robolectric.buildActivity(Shop_Comment_Activity.class,
				new Intent().putExtra("id", businessId)).setup().visible().get();
		return (ListView) a.findViewById(R.id.listView);
	}

	@Test
	public void allReviewsNewestFirstAndTheirPhotosPageInTheBrowser() {
		ListView list = reviews("1");
		// Waits for the drawn children as well as the count, because getChildAt returns null until
		// the rows are laid out.
		waitFor("reviews", () -> list.getCount() == 3 && list.getChildCount() == 3);
		// The newest review comes first.
		assertEquals("陈吃货", text(list.getChildAt(0), R.id.Comment_list_name));
		View row = list.getChildAt(1);
		assertEquals("水煮鱼非常地道，麻辣鲜香，分量足！", text(row, R.id.Comment_list_cotent));

		// The photo views sit in the first child of the otherprofile_upv_photos view. Tapping the
		// second photo opens the browser at page 2.
		ViewGroup photos = (ViewGroup) ((ViewGroup) row.findViewById(R.id.otherprofile_upv_photos)).getChildAt(0);
		assertEquals(2, photos.getChildCount());
		photos.getChildAt(1).performClick();
		Intent open = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(ImageBrowserActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("image_album", open.getStringExtra("image_type"));

		Activity browser = Robolectric.buildActivity(ImageBrowserActivity.class, open).setup().visible().get();
		ViewPager pager = (ViewPager) browser.findViewById(R.id.imagebrowser_svp_pager);
		TextView page = (TextView) browser.findViewById(R.id.imagebrowser_ptv_page);
		assertEquals("2/2", page.getText().toString());
		pager.setCurrentItem(2);
		// Item 2 reads as page 1 of 2, so the pager's positions run past the photo count and the
		// label wraps round.
		assertEquals("1/2", page.getText().toString());
	}

	@Test
	public void aReviewWithTagsIsShownAndItsVoucherCountsAsReviewed() throws Exception {
		loginAs("1", "张小凡", "13800000001");
		// couponsUserId "1" names the voucher being reviewed; its commented flag is checked at the
		// end.
		Activity write = Robolectric.buildActivity(ShopDetailsCommentActivity.class, new Intent()
				.putExtra("businessId", "1").putExtra("couponsUserId", "1").putExtra("orderId", ""))
				.setup().get();
		((RatingBar) write.findViewById(R.id.shop_qiandao_ratingbar)).setRating(4);
		((EditText) write.findViewById(R.id.shop_dianping_edittext1)).setText("鱼很新鲜");

		write.findViewById(R.id.commentLabel).performClick();
		// The tag screen is opened for a result. Robolectric doesn't pass results between
		// activities built on their own, so the result is handed back by hand with receiveResult.
		Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
		Activity labels = Robolectric.buildActivity(LabelActivity.class, pick).setup().visible().get();
		GridView grid = (GridView) labels.findViewById(R.id.gridView1);
		// Grid items 1 and 2 are picked. The back button returns them, joined with "|" in the
		// order picked.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		labels.findViewById(R.id.mShoplist_back).performClick();
		shadowOf(write).receiveResult(pick, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
		assertEquals("味道不错|好吃", ((TextView) write.findViewById(R.id.labalelist)).getText().toString());

		write.findViewById(R.id.determine).performClick();
		// The screen closes only once the server has taken the review, so its finishing is the
		// sign to wait for.
		waitFor("the review to be posted", write::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

		ListView list = reviews("1");
		// The fourth review is the new one, shown first.
		waitFor("reviews", () -> list.getCount() == 4 && list.getChildCount() > 0);
		assertEquals("张小凡", text(list.getChildAt(0), R.id.Comment_list_name));
		assertEquals("鱼很新鲜", text(list.getChildAt(0), R.id.Comment_list_cotent));

		List<ShopInfo> mine = new MyJson().getUserVoucherList(new MyGet().doGet(Model.HTTPURL
				+ Model.USERVOUCHER + "userId=1&couponsStatus=0&startIndex=0"));
		for (ShopInfo v : mine) {
			// Only voucher "1", the one just reviewed, must be marked "1"; every other voucher of
			// the user stays "0". The voucher id is the failure message.
			assertEquals(v.getCouponsUserId(), "1".equals(v.getCouponsUserId()) ? "1" : "0", v.getIsCommented());
		}
	}

	@Test
	public void theVideoPlaysTheAddressGiven() {
		String address = "http://www.shop-server.example:8080/picture/admin/video5.mp4";
		Activity video = Robolectric.buildActivity(Shop_video.class,
				new Intent().putExtra("VDFiles", address)).setup().get();
		VideoView view = (VideoView) video.findViewById(R.id.surface);
		// The shadow records the URI given to the VideoView, so the address must pass through
		// unchanged.
		assertEquals(address, shadowOf(view).getVideoURIString());
		assertTrue(view.isPlaying());
	}
}
