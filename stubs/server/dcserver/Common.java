package dcserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Part of the DCServer stand-in: helpers the endpoint classes share (distances, paging, dates,
 * numbers, and the few facts about a shop that several replies carry).
 */
final class Common {

	/** The server address the app knows; shop links in adverts must start with it. */
	static final String APP_BASE = "http://www.shop-server.example:8080/DCServer";

	private Common() {
	}

	/**
	 * Metres from the coordinates the request sent (yCoordinate = latitude, xCoordinate =
	 * longitude) to the row's, as whole metres; "-1" when either side has none.
	 */
	static String distance(Req req, Map<String, String> row) {
		double d = metres(req, row);
		return d < 0 ? "-1" : String.valueOf(Math.round(d));
	}

	/** The distance in metres, or -1 when it can't be computed. */
	static double metres(Req req, Map<String, String> row) {
		double lat1 = req.dbl("yCoordinate");
		double lon1 = req.dbl("xCoordinate");
		double lat2 = dbl(row.get("yCoordinate"));
		double lon2 = dbl(row.get("xCoordinate"));
		if (Double.isNaN(lat1) || Double.isNaN(lon1) || Double.isNaN(lat2) || Double.isNaN(lon2)) {
			return -1;
		}
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dp = p2 - p1;
		double dl = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Page number "page" (counted from 0) of "size" items; empty past the end. */
	static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(page, 0) * size;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** The value as a number, NaN when it isn't one. */
	static double dbl(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	/** An amount of money as the app shows it: "94", "94.5". */
	static String money(double v) {
		if (v == Math.rint(v)) {
			return String.valueOf((long) v);
		}
		return String.valueOf(Math.round(v * 100) / 100.0);
	}

	/** A score with its decimal point, as the star pickers need: "4" gives "4.0". */
	static String score(String s) {
		double v = dbl(s);
		return Double.isNaN(v) ? "0.0" : String.valueOf(Math.round(v * 10) / 10.0);
	}

	/** Now as "yyyy-MM-dd HH:mm:ss". */
	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A serial number: today's date and the id in four digits, e.g. 201507060001. */
	static String serial(String id) {
		return new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", num(id, 0));
	}

	/** A phone number with the middle digits hidden, as shown beside other users' words. */
	static String masked(String phone) {
		return phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : "";
	}

	/** Every piece of a "|"-joined list of image paths as an absolute address. */
	static String images(Req req, String paths) {
		StringBuilder sb = new StringBuilder();
		for (String p : paths.split("\\|")) {
			if (!p.isEmpty()) {
				if (sb.length() > 0) {
					sb.append('|');
				}
				sb.append(req.img(p));
			}
		}
		return sb.toString();
	}

	/** True when the comma-separated list holds the item. */
	static boolean listed(String csv, String item) {
		for (String s : csv.split(",")) {
			if (s.trim().equals(item)) {
				return true;
			}
		}
		return false;
	}

	static Map<String, String> shop(DCServer s, String businessId) {
		return s.store.find("shops", "businessId", businessId);
	}

	static Map<String, String> user(DCServer s, String id) {
		return s.store.find("users", "id", id);
	}

	/** "1" when the shop has a menu to order from. */
	static String isOrder(DCServer s, String businessId) {
		return s.store.find("dishes", "businessId", businessId) != null ? "1" : "0";
	}

	/** "1" when the shop sells vouchers. */
	static String isVoucher(DCServer s, String businessId) {
		return s.store.find("coupons", "businessId", businessId) != null ? "1" : "0";
	}

	/** A shop's recommended dishes by name, the "speciality" line of its page. */
	static String specialFoods(DCServer s, String businessId) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> f : s.store.where("foods", "business_id", businessId)) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(f.get("foodName"));
		}
		return sb.toString();
	}

	/** A value from settings.tsv. */
	static String setting(DCServer s, String name, String dflt) {
		Map<String, String> r = s.store.find("settings", "name", name);
		return r == null ? dflt : r.get("value");
	}

	/** A "yyyy-MM-dd HH:mm:ss" time without its seconds. */
	static String minutes(String time) {
		return time != null && time.length() == 19 ? time.substring(0, 16) : time == null ? "" : time;
	}

	/** True when the user has liked the item: a row of the likes table names both. */
	static boolean liked(DCServer s, String likes, String key, String id, String userId) {
		return !s.store.where(likes, r -> id.equals(r.get(key)) && userId.equals(r.get("userId")))
				.isEmpty();
	}

	/**
	 * The user's like of the item flips: the likes table gains or loses its row and the item's
	 * count column goes up or down. True when the item is now liked.
	 */
	static boolean toggleLike(DCServer s, String likes, String key, Map<String, String> item,
			String countColumn, String userId) {
		String id = item.get(key);
		int count = num(item.get(countColumn), 0);
		if (liked(s, likes, key, id, userId)) {
			s.store.table(likes).removeIf(r -> id.equals(r.get(key)) && userId.equals(r.get("userId")));
			item.put(countColumn, String.valueOf(Math.max(count - 1, 0)));
			return false;
		}
		s.store.table(likes).add(Store.row(key, id, "userId", userId));
		item.put(countColumn, String.valueOf(count + 1));
		return true;
	}
}
