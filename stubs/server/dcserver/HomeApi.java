package dcserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the DCServer stand-in: see the register method. The home page: adverts with the
 * best-selling vouchers, the adverts' web pages, and the version check with its download.
 */
final class HomeApi {

	private static final String DOWNLOAD = "/version/download.apk";

	private HomeApi() {
	}

	static void register(DCServer s) {
		// adverts in their order, and the ten best-selling vouchers
		s.on("/advert/home.do", req -> {
			List<Map<String, String>> ads = new ArrayList<Map<String, String>>(s.store.table("adverts"));
			ads.sort(Comparator.comparingInt(a -> Common.num(a.get("sorting"), 0)));
			List<Object> adverts = new ArrayList<Object>();
			for (Map<String, String> a : ads) {
				adverts.add(Json.obj("ADTitle", a.get("ADTitle"), "id", a.get("id"), "jumpType", a.get("jumpType"),
						"jumpUrl", jumpUrl(req, a), "sorting", a.get("sorting"), "type", a.get("type"),
						"url", req.img(a.get("url"))));
			}
			List<Map<String, String>> coupons = new ArrayList<Map<String, String>>(s.store.table("coupons"));
			coupons.sort(Comparator.comparingInt(c -> -Common.num(c.get("volume"), 0)));
			List<Object> feed = new ArrayList<Object>();
			for (Map<String, String> c : Common.page(coupons, 0, 10)) {
				feed.add(VoucherApi.item(s, req, c));
			}
			return Json.write(Json.obj("returnCode", "0", "advertList", adverts, "couponsList", feed));
		});
		// the web page of a jumpType 3 advert
		s.on("/advert/page.do", "text/html;charset=utf-8", req -> {
			Map<String, String> a = s.store.find("adverts", "id", req.get("id"));
			if (a == null) {
				return page("活动已结束", "<p>活动已结束。</p>");
			}
			return page(a.get("ADTitle"), "<img src=\"" + html(req.img(a.get("url"))) + "\" width=\"100%\"/>"
					+ "<h1>" + html(a.get("ADTitle")) + "</h1><p>" + html(a.get("content")) + "</p>");
		});
		// the version the server offers and where to fetch it
		s.on("/version/check.do", req -> Json.write(Json.obj("returnCode", "0",
				"versionNumber", Common.setting(s, "versionNumber", "1.0"), "versionUrl", req.url(DOWNLOAD))));
		s.on(DOWNLOAD, "application/vnd.android.package-archive", req -> {
			StringBuilder sb = new StringBuilder("DCServer stand-in package, version "
					+ Common.setting(s, "versionNumber", "1.0") + "\n");
			while (sb.length() < 8192) {
				sb.append((char) ('a' + sb.length() % 26));
			}
			return sb.toString();
		});
	}

	/**
	 * Where a tap on the advert leads: jumpType 1 a shop page address carrying businessId,
	 * 3 the advert's web page, 4 a label name or a shop list address on the app's server (no
	 * query; the app adds startIndex), 0 nowhere.
	 */
	private static String jumpUrl(Req req, Map<String, String> a) {
		String target = a.get("target");
		switch (a.get("jumpType")) {
		case "1":
			return Common.APP_BASE + "/business/detail.do?businessId=" + target;
		case "3":
			return req.url("/advert/page.do?id=" + a.get("id"));
		case "4":
			return target.startsWith("/") ? Common.APP_BASE + target : target;
		default:
			return "";
		}
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>" + html(title) + "</title></head><body>"
				+ body + "</body></html>";
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
