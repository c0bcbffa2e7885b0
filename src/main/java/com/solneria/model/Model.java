/*
 * Holds the request paths that are joined to the base address, the fixed filter choices, and
 * helpers for phone numbers, server text, query strings, distances and rounded bitmaps. The
 * helpers keep no state except one static loading dialog. startProgressDialog closes any open
 * dialog before showing a new one, and stopProgressDialog closes it and forgets it. Screens should
 * pair the two calls, but an extra stop does nothing.
 */
package com.solneria.model;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.Toast;

import com.solneria.myview.CustomProgressDialog;

/**
 * Server addresses and small helpers shared by every screen.
 * The request constants are paths relative to HTTPURL; HttpGetThread and HttpPostThread put
 * HTTPURL in front of them. Constants that end in '?' are followed by "key=value" pairs.
 */
public class Model {

	public static final String HTTPURL = "http://www.shop-server.example:8080/DCServer";
	/** The server sends absolute image addresses, so nothing goes in front of them. */
	public static final String SHOPLISTIMGURL = "";

	// Home: adverts with the coupon feed, and the version check
	public static final String SHOPAVD = "/advert/home.do";
	public static final String VERSION = "/version/check.do";

	// Shops
	public static final String SHOPURLQUERY = "/business/query.do?";
	public static final String SEARCH = "/business/search.do?";
	public static final String SHOPURL = "/business/byLabel.do?";
	public static final String SHOPAREA = "/business/areas.do";
	public static final String SHOPCATE = "/business/types.do";
	public static final String MORELABEL = "/business/labels.do";
	public static final String SHOPDETAILURL = "/business/detail.do?";
	public static final String SHOPDETAICOLLECTION = "/collection/toggle.do?";
	public static final String USERCOLLECTION = "/collection/list.do?";
	public static final String SHOPRECOMMENDURL = "/food/recommend.do?";
	public static final String PRAISE = "/food/praise.do?";
	public static final String SHOPCOMMENT = "/comment/list.do?";
	public static final String ADDCOMMENT = "/comment/add.do";

	// Vouchers
	public static final String VOCHERS = "/coupons/list.do";
	public static final String SHOPVOUCHERSDETAILURL = "/coupons/detail.do?";
	public static final String VOUCHERPAY = "/coupons/userNum.do";
	public static final String BUYVOUCHER = "/couponsUser/buy.do?";
	public static final String USERVOUCHER = "/couponsUser/list.do?";
	public static final String USERCOUPONS = "/couponsUser/detail.do?";
	public static final String DELVOUCHER = "/couponsUser/delete.do?";
	public static final String VOUCHERREFUND = "/couponsUser/refund.do?";

	// Orders and bills
	public static final String ONLINEORDEL = "/order/menu.do?";
	public static final String ADDORDER = "/order/menuWithOrder.do?";
	public static final String ONEORDER = "/order/firstSingle.do?";
	public static final String ONLINEURL = "/order/add.do?";
	public static final String ADDURL = "/order/modify.do";
	public static final String USERORDER = "/order/list.do?";
	public static final String USERORDERDETAIL = "/order/detail.do?";
	public static final String DELORDER = "/order/delete.do?";
	public static final String USERPAY = "/bill/list.do?";
	public static final String PAYRECORD = "/bill/detail.do?";

	// Reservations
	public static final String USERSCHEDULE = "/schedule/list.do?";
	public static final String ADDSCHEDULE = "/schedule/add.do?";
	public static final String MODIFYSCHEDULE = "/schedule/modify.do?";
	public static final String SCHEDULEDETAIL = "/schedule/detail.do?";
	public static final String USERSCHEDULECANCEL = "/schedule/cancel.do?";
	public static final String USERSCHEDULEDEL = "/schedule/delete.do?";

	// Account
	public static final String LOGIN = "/user/login.do?";
	public static final String REGISTER = "/user/register.do";
	public static final String PASSWORDRANDOM = "/user/sendRandom.do?";
	public static final String MODIFYPASSWORD = "/user/modifyPassword.do?";
	public static final String USERDETAIL = "/user/detail.do?";
	public static final String FEEDBACK = "/user/feedback.do";

	// Snack circle
	public static final String SNACKCIRCLE = "/theme/list.do";
	public static final String FUNDSHOP = "/theme/recommends.do?";
	public static final String FUNDRANK = "/theme/rank.do?";
	public static final String FOUNDPRAISE = "/theme/praise.do?";
	public static final String ADDRECOMMEND = "/theme/addRecommend.do?";

	/** Places shown in the area list before the server's areas arrive. */
	public static final String[] SHOPLIST_PLACE = { "全部商圈" };
	/** Sort choices; the chosen text is sent as the "params" value. */
	public static final String[] SHOPLIST_THREELIST = { "智能排序", "离我最近", "人气最高",
			"评价最高", "人均最低" };

	/**
	 * The pattern is anchored at both ends, so it needs exactly 11 digits: a 1, then 3 to 9, then
	 * nine more. "13812345678" matches, but "12812345678" and "+8613812345678" do not.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * The single loading dialog shared by all callers; startProgressDialog sets it and
	 * stopProgressDialog clears it.
	 */
	private static CustomProgressDialog progressDialog;

	/** An 11-digit mainland mobile number. */
	public static boolean isMobileNO(String mobiles) {
		// Null gives false instead of throwing.
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}

	/** True for a non-blank value; JSON null reads back as the text "null". */
	public static boolean isNoNull(String s) {
		// Only the lowercase text "null" is rejected, so "NULL" passes; "  " fails because of the
		// trim.
		return s != null && s.trim().length() > 0 && !"null".equals(s);
	}

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** The query of an address as a map; empty when there is none. */
	public static Map<String, String> URLRequest(String url) {
		Map<String, String> map = new HashMap<String, String>();
		// A null address, or one with no '?', gives an empty, modifiable map rather than null.
		if (url == null || url.indexOf('?') < 0) {
			return map;
		}
		// Everything after the first '?' is split on '&'. For "a?x=1&y=&=z&w" the result is {x=1,
		// y=""}: "=z" has no key and "w" has no '=', so both are dropped.
		for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				// The value runs from the first '=' to the end and is not decoded; a repeated key
				// keeps its last value.
				map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return map;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** A copy of the bitmap with rounded corners. */
	public static Bitmap getRoundCornerBitmap(Bitmap bitmap, float roundPx) {
		if (bitmap == null) {
			return null;
		}
		// ARGB_8888 is needed so that the cut-off corners can be transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		// The opaque rounded rectangle is drawn first. With SRC_IN the bitmap is then kept only
		// where that shape already has pixels, which trims the corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** Metres as "850m" or "1.23km"; "" when the value is not a distance. */
	public static String Distance(String metres) {
		try {
			// Null or non-numeric text throws here and is caught below, which gives "".
			double m = Double.parseDouble(metres);
			if (m < 0) {
				return "";
			}
			// Below 1000 the metres are truncated, not rounded, so 999.9 gives "999m". From 1000
			// up two decimals are kept: 1234 gives "1.23km" and 1000 gives "1.00km".
			return m < 1000 ? ((int) m) + "m" : String.format("%.2fkm", m / 1000);
		} catch (Exception e) {
			return "";
		}
	}

	/** Shows the shared loading dialog. */
	public static void startProgressDialog(Context context) {
		// Any earlier dialog is closed first, so only one is on screen; without this the old one
		// would lose its only reference and could never be dismissed.
		stopProgressDialog();
		progressDialog = CustomProgressDialog.createDialog(context);
		progressDialog.setMessage("正在加载中...");
		progressDialog.show();
	}

	public static void stopProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The field is cleared even when the dialog was already hidden, so a later stop does
			// nothing and a later start builds a fresh dialog for the new context.
			progressDialog = null;
		}
	}
}
