package dcserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Endpoints of the DCServer stand-in: see the register method. Shops: the lists by label, search,
 * "聚划算" and filters, areas and categories, labels, one shop's page, favourites, recommended dishes
 * with their likes, and reviews.
 */
final class ShopApi {

	private static final int PAGE = 10;

	private ShopApi() {
	}

	static void register(DCServer s) {
		// shop list by label, with the category, street and sort filters
		s.on("/business/query.do", req -> shopList(s, req, label(s, req.get("labelName")),
				req.get("labelName"), req.num("startIndex", 1)));
		// free-text search
		s.on("/business/search.do", req -> shopList(s, req, null, req.get("paramsSeek"),
				req.num("startIndex", 1)));
		// label or text typed into the "find a restaurant" picker (startindex in lower case)
		s.on("/business/byLabel.do", req -> shopList(s, req, label(s, req.get("labelName")),
				req.get("labelName"), req.num("startindex", req.num("startIndex", 1))));
		// "聚划算": the shops that sell vouchers
		s.on("/business/selectBusinessActivity.do", req -> {
			List<Map<String, String>> shops = s.store.where("shops",
					r -> "1".equals(Common.isVoucher(s, r.get("businessId"))));
			return Json.write(Json.obj("returnCode", "0", "businessList",
					items(s, req, sorted(req, filtered(s, req, shops)), null, req.num("startIndex", 1))));
		});
		s.on("/business/areas.do", req -> {
			List<Object> areas = new ArrayList<Object>();
			List<String> seen = new ArrayList<String>();
			for (Map<String, String> r : s.store.table("streets")) {
				if (!seen.contains(r.get("area"))) {
					seen.add(r.get("area"));
					List<Object> streets = new ArrayList<Object>();
					for (Map<String, String> st : s.store.where("streets", "area", r.get("area"))) {
						streets.add(Json.pick(st, "local"));
					}
					areas.add(Json.obj("area", r.get("area"), "streetList", streets));
				}
			}
			return Json.write(Json.obj("returnCode", "0", "areaList", areas));
		});
		s.on("/business/types.do", req -> {
			List<Object> types = new ArrayList<Object>();
			for (Map<String, String> r : s.store.table("types")) {
				types.add(Json.pick(r, "type", "id"));
			}
			return Json.write(Json.obj("returnCode", "0", "TypeList", types));
		});
		s.on("/business/labels.do", req -> {
			List<Object> labels = new ArrayList<Object>();
			for (Map<String, String> r : s.store.table("labels")) {
				labels.add(Json.obj("labelId", r.get("labelId"), "labelName", r.get("labelName"),
						"labelImage", req.img(r.get("labelImage"))));
			}
			return Json.write(Json.obj("returnCode", "0", "businesslabel", labels));
		});
		s.on("/business/detail.do", req -> detail(s, req));
		// favourite on (is_collection other than "1") or off ("1")
		s.on("/collection/toggle.do", req -> {
			String userId = req.get("userId");
			String businessId = req.get("businessId");
			if (Common.user(s, userId) == null || Common.shop(s, businessId) == null) {
				return Json.write(Json.obj("returnCode", "1"));
			}
			boolean collected = collectionId(s, userId, businessId) != null;
			if ("1".equals(req.get("is_collection"))) {
				s.store.table("collections").removeIf(
						r -> userId.equals(r.get("userId")) && businessId.equals(r.get("businessId")));
				collected = false;
			} else if (!collected) {
				s.store.insert("collections", "collectionId", Store.row("userId", userId,
						"businessId", businessId, "createDate", Common.now()));
				collected = true;
			}
			return Json.write(Json.obj("returnCode", "0", "is_collection", collected ? "1" : "0"));
		});
		s.on("/collection/list.do", req -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>(
					s.store.where("collections", "userId", req.get("userId")));
			Collections.reverse(rows);
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> c : rows) {
				Map<String, String> shop = Common.shop(s, c.get("businessId"));
				if (shop == null) {
					continue;
				}
				String id = shop.get("businessId");
				list.add(Json.obj("avgPrice", shop.get("avgPrice"), "businessAddress", shop.get("address"),
						"businessId", id, "businessName", shop.get("businessName"),
						"businessType", shop.get("type"),
						"business_home_img", req.img(shop.get("business_home_img")),
						"collectionId", c.get("collectionId"), "commentCount", shop.get("commentCount"),
						"distance", Common.distance(req, shop), "is_collection", "1",
						"is_order", Common.isOrder(s, id), "is_schedule", shop.get("is_schedule"),
						"is_usered", shop.get("is_usered"), "is_voucher", Common.isVoucher(s, id),
						"score", shop.get("score"), "xCoordinate", shop.get("xCoordinate"),
						"yCoordinate", shop.get("yCoordinate")));
			}
			return Json.write(Json.obj("returnCode", "0", "collectionList", list));
		});
		// a shop's recommended dishes, with whether the user liked each
		s.on("/food/recommend.do", req -> {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> f : s.store.where("foods", "business_id", req.get("businessId"))) {
				Map<String, Object> m = Json.pick(f, "business_id", "count_negative", "count_praise",
						"foodId", "foodName", "food_label", "introduction", "price");
				m.put("praised", Common.liked(s, "food_praises", "foodId", f.get("foodId"), req.get("userId")) ? "1" : "0");
				m.put("score", f.get("score"));
				m.put("type", f.get("type"));
				m.put("url", req.img(f.get("url")));
				list.add(m);
			}
			return Json.write(Json.obj("returnCode", "0", "commonFoodList", list));
		});
		// like a dish, or take the like back when the user had liked it
		s.on("/food/praise.do", req -> {
			String userId = req.get("userId");
			Map<String, String> food = s.store.find("foods", "foodId", req.get("foodId"));
			if (food == null || Common.user(s, userId) == null) {
				return Json.write(Json.obj("returnCode", "1", "message", "点赞失败"));
			}
			if (!Common.toggleLike(s, "food_praises", "foodId", food, "count_praise", userId)) {
				return Json.write(Json.obj("returnCode", "0", "message", "已经取消点赞!"));
			}
			return Json.write(Json.obj("returnCode", "0", "message", "点赞成功"));
		});
		// all reviews of a shop, newest first, ten a page
		s.on("/comment/list.do", req -> {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> c : Common.page(comments(s, req.get("businessId")),
					req.num("startIndex", 1) - 1, PAGE)) {
				Map<String, Object> m = comment(s, req, c);
				m.put("praised", Common.liked(s, "comment_praises", "commentId", c.get("commentId"),
						req.get("userId")) ? "1" : "0");
				m.put("praise_count", c.get("praise_count"));
				list.add(m);
			}
			return Json.write(Json.obj("returnCode", "0", "allCommentBusinessList", list));
		});
		// writes a review; it counts for the shop and marks the voucher or order as reviewed
		s.on("/comment/add.do", req -> {
			Map<String, String> shop = Common.shop(s, req.get("businessId"));
			if (shop == null || Common.user(s, req.get("userId")) == null) {
				return Json.write(Json.obj("returnCode", "1"));
			}
			Map<String, String> c = s.store.insert("comments", "commentId", Store.row(
					"businessId", shop.get("businessId"), "userId", req.get("userId"),
					"commentScore", Common.score(req.get("score")), "comment", req.get("content"),
					"commentTime", Common.now(), "commentUrl", "", "label", req.get("label"),
					"couponsUserId", req.get("couponsUserId"), "orderId", req.get("orderId"),
					"praise_count", "0"));
			shop.put("commentCount", String.valueOf(Common.num(shop.get("commentCount"), 0) + 1));
			Map<String, String> voucher = s.store.find("user_coupons", "couponsUserId", req.get("couponsUserId"));
			if (voucher != null) {
				voucher.put("isCommented", "1");
			}
			Map<String, String> order = s.store.find("orders", "orderId", req.get("orderId"));
			if (order != null) {
				order.put("isCommented", "1");
			}
			return Json.write(Json.obj("returnCode", "0", "commentId", c.get("commentId")));
		});
	}

	/** The label row named, or null. */
	private static Map<String, String> label(DCServer s, String name) {
		return s.store.find("labels", "labelName", name);
	}

	/**
	 * A page of shops: those carrying the label when one is named, else those matching the text
	 * (all when there is none), then the category and street filters and the sort.
	 */
	private static String shopList(DCServer s, Req req, Map<String, String> label, String text, int page) {
		List<Map<String, String>> shops;
		if (label != null) {
			shops = s.store.where("shops", r -> Common.listed(r.get("labels"), label.get("labelName")));
		} else {
			shops = s.store.where("shops", r -> matches(s, r, text));
		}
		return Json.write(Json.obj("returnCode", "0", "businessList",
				items(s, req, sorted(req, filtered(s, req, shops)), label, page)));
	}

	/** True when the text (blank matches all) is in the shop's name, kind, place, labels or dishes. */
	private static boolean matches(DCServer s, Map<String, String> shop, String text) {
		if (text.isEmpty()) {
			return true;
		}
		for (String k : new String[] { "businessName", "type", "area", "local", "address", "labels" }) {
			if (shop.get(k).contains(text)) {
				return true;
			}
		}
		String id = shop.get("businessId");
		for (Map<String, String> f : s.store.where("foods", "business_id", id)) {
			if (f.get("foodName").contains(text)) {
				return true;
			}
		}
		for (Map<String, String> d : s.store.where("dishes", "businessId", id)) {
			if (d.get("name").contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** The shops that {@link #kept} lets through. */
	private static List<Map<String, String>> filtered(DCServer s, Req req, List<Map<String, String>> shops) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : shops) {
			if (kept(s, req, r)) {
				out.add(r);
			}
		}
		return out;
	}

	/**
	 * True when the shop is of the category "type" and in the street or area "local". Values that name no category, street or area (全部分类, button captions) filter
	 * nothing.
	 */
	static boolean kept(DCServer s, Req req, Map<String, String> shop) {
		String type = req.get("type");
		String place = req.get("local");
		if (s.store.find("types", "type", type) != null && !type.equals(shop.get("type"))) {
			return false;
		}
		if (s.store.find("streets", "local", place) != null && !place.equals(shop.get("local"))) {
			return false;
		}
		return s.store.find("streets", "area", place) == null || place.equals(shop.get("area"));
	}

	/**
	 * Sorts rows (shops, or vouchers with their shopOf) by the "params" choice
	 * (Model.SHOPLIST_THREELIST): 离我最近 nearest shop first (when coordinates were sent), 人气最高
	 * the most "popular", 评价最高 best shop score then most reviews, 人均最低 the least "price";
	 * 智能排序 and anything else keep the table order.
	 */
	static List<Map<String, String>> sorted(Req req, List<Map<String, String>> rows,
			Function<Map<String, String>, Map<String, String>> shopOf, String popular, String price) {
		Comparator<Map<String, String>> by = null;
		switch (req.get("params")) {
		case "离我最近":
			by = Comparator.comparingDouble(r -> {
				double d = Common.metres(req, shopOf.apply(r));
				return d < 0 ? Double.MAX_VALUE : d;
			});
			break;
		case "人气最高":
			by = Comparator.comparingInt(r -> -Common.num(r.get(popular), 0));
			break;
		case "评价最高":
			by = Comparator.comparingDouble((Map<String, String> r) -> -Common.dbl(shopOf.apply(r).get("score")))
					.thenComparingInt(r -> -Common.num(shopOf.apply(r).get("commentCount"), 0));
			break;
		case "人均最低":
			by = Comparator.comparingDouble(r -> Common.dbl(r.get(price)));
			break;
		default:
			break;
		}
		List<Map<String, String>> out = new ArrayList<Map<String, String>>(rows);
		if (by != null) {
			out.sort(by);
		}
		return out;
	}

	/** The shops sorted as the request asks. */
	private static List<Map<String, String>> sorted(Req req, List<Map<String, String>> shops) {
		return sorted(req, shops, r -> r, "countOrder", "avgPrice");
	}

	/** Page "page" (from 1) of the shops as list items; "label" the label asked for, or null. */
	private static List<Object> items(DCServer s, Req req, List<Map<String, String>> shops,
			Map<String, String> label, int page) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> r : Common.page(shops, page - 1, PAGE)) {
			Map<String, String> l = label;
			if (l == null) {
				l = label(s, r.get("labels").split(",")[0]);
			}
			String id = r.get("businessId");
			list.add(Json.obj("address", r.get("address"), "area", r.get("area"),
					"avgPrice", r.get("avgPrice"), "businessId", id,
					"business_home_img", req.img(r.get("business_home_img")),
					"businesshours", r.get("businesshours"), "commentCount", r.get("commentCount"),
					"countOrder", r.get("countOrder"), "distance", Common.distance(req, r),
					"local", r.get("local"), "is_order", Common.isOrder(s, id),
					"is_schedule", r.get("is_schedule"), "is_usered", r.get("is_usered"),
					"is_voucher", Common.isVoucher(s, id), "labelId", l == null ? "" : l.get("labelId"),
					"labelName", l == null ? "" : l.get("labelName"), "level", r.get("level"),
					"businessName", r.get("businessName"), "score", r.get("score"), "type", r.get("type"),
					"xCoordinate", r.get("xCoordinate"), "yCoordinate", r.get("yCoordinate")));
		}
		return list;
	}

	/** One shop's page: the shop, its three newest reviews and its vouchers. */
	private static String detail(DCServer s, Req req) {
		Map<String, String> r = Common.shop(s, req.get("businessId"));
		List<Object> one = new ArrayList<Object>();
		List<Object> comments = new ArrayList<Object>();
		List<Object> coupons = new ArrayList<Object>();
		if (r == null) {
			return Json.write(Json.obj("returnCode", "1", "oneBusiness", one, "CommentBusinessList", comments,
					"couponsBusinessList", coupons));
		}
		String id = r.get("businessId");
		one.add(Json.obj("VDFiles", req.img(r.get("VDFiles")), "address", r.get("address"),
				"area", r.get("area"), "name", r.get("businessName"), "phone", r.get("phone"),
				"level", r.get("level"), "commentCount", r.get("commentCount"), "score", r.get("score"),
				"type", r.get("type"), "yCoordinate", r.get("yCoordinate"), "xCoordinate", r.get("xCoordinate"),
				"is_collection", collectionId(s, req.get("userId"), id) != null ? "1" : "0",
				"avgPrice", r.get("avgPrice"), "is_order", Common.isOrder(s, id),
				"is_schedule", r.get("is_schedule"), "is_voucher", Common.isVoucher(s, id),
				"businesshours", r.get("businesshours"),
				"business_home_img", req.img(r.get("business_home_img")),
				"spaiclFoods", Common.specialFoods(s, id)));
		for (Map<String, String> c : Common.page(comments(s, id), 0, 3)) {
			comments.add(comment(s, req, c));
		}
		for (Map<String, String> c : s.store.where("coupons", "businessId", id)) {
			Map<String, Object> m = Json.pick(c, "amount", "couponsId", "couponsName", "description",
					"old_amount");
			m.put("businessVoucherUrl", req.img(c.get("businessVoucherUrl")));
			m.put("volume", c.get("volume"));
			coupons.add(m);
		}
		return Json.write(Json.obj("returnCode", "0", "oneBusiness", one, "CommentBusinessList", comments,
				"couponsBusinessList", coupons));
	}

	/** A shop's reviews, newest first. */
	private static List<Map<String, String>> comments(DCServer s, String businessId) {
		List<Map<String, String>> list = s.store.where("comments", "businessId", businessId);
		list.sort(Comparator.comparing((Map<String, String> c) -> c.get("commentTime")).reversed());
		return list;
	}

	/** A review with its writer's name, picture and (masked) phone number. */
	private static Map<String, Object> comment(DCServer s, Req req, Map<String, String> c) {
		Map<String, String> u = Common.user(s, c.get("userId"));
		return Json.obj("comment", c.get("comment"), "commentId", c.get("commentId"),
				"commentScore", c.get("commentScore"), "commentTime", c.get("commentTime"),
				"commentUrl", Common.images(req, c.get("commentUrl")), "commentUserId", c.get("userId"),
				"phoneNumber", u == null ? "" : Common.masked(u.get("phoneNumber")),
				"userName", u == null ? "" : u.get("name"),
				"user_url", u == null ? "" : req.img(u.get("img_url")));
	}

	private static String collectionId(DCServer s, String userId, String businessId) {
		for (Map<String, String> r : s.store.where("collections", "userId", userId)) {
			if (businessId.equals(r.get("businessId"))) {
				return r.get("collectionId");
			}
		}
		return null;
	}
}
