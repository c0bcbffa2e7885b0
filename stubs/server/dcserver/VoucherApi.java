package dcserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the DCServer stand-in: see the register method. Vouchers: the list with its
 * filters, one voucher with the shop's others, buying, and the user's own vouchers (list, detail,
 * delete, refund).
 */
final class VoucherApi {

	private static final int PAGE = 10;

	private VoucherApi() {
	}

	static void register(DCServer s) {
		// vouchers on sale, filtered by the shop's category and street and sorted by "params"
		s.on("/coupons/list.do", req -> {
			List<Map<String, String>> coupons = s.store.where("coupons", c -> {
				Map<String, String> shop = Common.shop(s, c.get("businessId"));
				return shop != null && ShopApi.kept(s, req, shop);
			});
			coupons = ShopApi.sorted(req, coupons, c -> Common.shop(s, c.get("businessId")), "volume", "amount");
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> c : Common.page(coupons, req.num("startIndex", 1) - 1, PAGE)) {
				list.add(item(s, req, c));
			}
			return Json.write(Json.obj("returnCode", "0", "couponsList", list));
		});
		// one voucher, with the other vouchers of its shop
		s.on("/coupons/detail.do", req -> {
			Map<String, String> c = s.store.find("coupons", "couponsId", req.get("couponsId"));
			List<Object> one = new ArrayList<Object>();
			List<Object> others = new ArrayList<Object>();
			Map<String, String> shop = c == null ? null : Common.shop(s, c.get("businessId"));
			if (shop != null) {
				one.add(detail(req, c, shop, null, req.img(shop.get("business_home_img"))));
				for (Map<String, String> o : s.store.where("coupons", "businessId", c.get("businessId"))) {
					if (o != c) {
						Map<String, Object> m = Json.pick(o, "amount");
						m.put("businessVoucherUrl", req.img(o.get("businessVoucherUrl")));
						m.putAll(Json.pick(o, "couponsId", "couponsName", "old_amount", "volume"));
						others.add(m);
					}
				}
			}
			return Json.write(Json.obj("returnCode", "0", "couponsList", one, "conponsBusinessList", others));
		});
		// how many vouchers have been bought so far
		s.on("/coupons/userNum.do", req -> Json.write(Json.obj("returnCode", "0",
				"couponsUserNum", String.valueOf(s.store.table("user_coupons").size()))));
		// buys "num" vouchers: each is kept for the user as unused, with its own running number
		s.on("/couponsUser/buy.do", req -> {
			Map<String, String> c = s.store.find("coupons", "couponsId", req.get("couponsId"));
			int num = req.num("num", 1);
			if (c == null || Common.user(s, req.get("userId")) == null || num < 1) {
				return Json.write(Json.obj("returnCode", "1", "couponsList", new ArrayList<Object>()));
			}
			List<Object> bought = new ArrayList<Object>();
			for (int i = 0; i < num; i++) {
				Map<String, String> uc = s.store.insert("user_coupons", "couponsUserId", Store.row(
						"userId", req.get("userId"), "couponsId", c.get("couponsId"), "runningNumber", "",
						"stauts", "0", "isCommented", "0", "num", "1", "createDate", Common.now()));
				uc.put("runningNumber", "8" + String.format("%05d%06d", Common.num(c.get("couponsId"), 0),
						Common.num(uc.get("couponsUserId"), 0)));
				bought.add(Json.obj("couponsAmount", c.get("amount"), "couponsName", c.get("couponsName"),
						"couponsOldAmount", c.get("old_amount"), "couponsUserId", uc.get("couponsUserId"),
						"end_time", c.get("end_time"), "runningNumber", uc.get("runningNumber")));
			}
			c.put("volume", String.valueOf(Common.num(c.get("volume"), 0) + num));
			return Json.write(Json.obj("returnCode", "0", "couponsList", bought));
		});
		// the user's vouchers, newest first, optionally of one status; pages counted from 0
		s.on("/couponsUser/list.do", req -> {
			String status = req.get("couponsStatus");
			List<Map<String, String>> mine = s.store.where("user_coupons",
					r -> req.get("userId").equals(r.get("userId"))
							&& (status.isEmpty() || status.equals(r.get("stauts"))));
			mine.sort(Comparator.comparing((Map<String, String> r) -> r.get("createDate"))
					.thenComparingInt(r -> Common.num(r.get("couponsUserId"), 0)).reversed());
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> uc : Common.page(mine, req.num("startIndex", 0), PAGE)) {
				Map<String, String> c = s.store.find("coupons", "couponsId", uc.get("couponsId"));
				Map<String, String> shop = c == null ? null : Common.shop(s, c.get("businessId"));
				if (shop == null) {
					continue;
				}
				list.add(Json.obj("businessName", shop.get("businessName"), "amount", c.get("amount"),
						"business_home_img", req.img(shop.get("business_home_img")),
						"couponsId", c.get("couponsId"), "end_time", c.get("end_time"),
						"businessId", shop.get("businessId"), "couponsUserId", uc.get("couponsUserId"),
						"runningNumber", uc.get("runningNumber"), "isCommented", uc.get("isCommented"),
						"num", uc.get("num"), "createDate", uc.get("createDate"), "stauts", uc.get("stauts"),
						"description", c.get("description")));
			}
			return Json.write(Json.obj("returnCode", "0", "couponsuserList", list));
		});
		// one of the user's vouchers; the screen puts HTTPURL in front of its picture
		s.on("/couponsUser/detail.do", req -> {
			Map<String, String> uc = s.store.find("user_coupons", "couponsUserId", req.get("couponsUserId"));
			Map<String, String> c = uc == null ? null : s.store.find("coupons", "couponsId", uc.get("couponsId"));
			Map<String, String> shop = c == null ? null : Common.shop(s, c.get("businessId"));
			List<Object> one = new ArrayList<Object>();
			if (shop != null) {
				one.add(detail(req, c, shop, uc, "/picture/" + shop.get("business_home_img")));
			}
			return Json.write(Json.obj("returnCode", "0", "couponsList", one));
		});
		s.on("/couponsUser/delete.do", req -> Json.write(Json.obj("returnCode",
				s.store.delete("user_coupons", "couponsUserId", req.get("couponsUserId")) ? "0" : "1")));
		// an unused voucher goes to "refund requested"
		s.on("/couponsUser/refund.do", req -> {
			Map<String, String> uc = s.store.find("user_coupons", "couponsUserId", req.get("couponsUserId"));
			if (uc == null || !"0".equals(uc.get("stauts"))) {
				return Json.write(Json.obj("returnCode", "1"));
			}
			uc.put("stauts", "4");
			return Json.write(Json.obj("returnCode", "0"));
		});
	}

	/** A voucher as the home feed and the voucher list show it, under its shop's name and picture. */
	static Map<String, Object> item(DCServer s, Req req, Map<String, String> c) {
		Map<String, String> shop = Common.shop(s, c.get("businessId"));
		return Json.obj("amount", c.get("amount"), "business_home_img", req.img(shop.get("business_home_img")),
				"couponsId", c.get("couponsId"), "description", c.get("description"),
				"distance", Common.distance(req, shop), "name", shop.get("businessName"),
				"businessId", shop.get("businessId"), "old_amount", c.get("old_amount"),
				"volume", c.get("volume"), "xCoordinate", shop.get("xCoordinate"),
				"yCoordinate", shop.get("yCoordinate"));
	}

	/** A voucher with its shop; "uc" the user's own voucher (status, number, date) or null. */
	private static Map<String, Object> detail(Req req, Map<String, String> c, Map<String, String> shop,
			Map<String, String> uc, String image) {
		return Json.obj("address", shop.get("address"), "amount", c.get("amount"), "business_home_img", image,
				"busniess_name", shop.get("businessName"), "bussiness_id", shop.get("businessId"),
				"couponsId", c.get("couponsId"), "couponsName", c.get("couponsName"),
				"description", c.get("description"), "distance", Common.distance(req, shop),
				"end_time", c.get("end_time"), "is_anytime", c.get("is_anytime"),
				"couponsStatus", uc == null ? "0" : uc.get("stauts"), "is_overdue", c.get("is_overdue"),
				"is_subscribe", c.get("is_subscribe"), "level", shop.get("level"),
				"name", shop.get("businessName"), "old_amount", c.get("old_amount"), "phone", shop.get("phone"),
				"remark", c.get("remark"), "score", shop.get("score"), "start_time", c.get("start_time"),
				"volume", c.get("volume"), "xCoordinate", shop.get("xCoordinate"),
				"yCoordinate", shop.get("yCoordinate"), "runningNumber", uc == null ? "" : uc.get("runningNumber"),
				"createDate", uc == null ? c.get("createDate") : uc.get("createDate"));
	}
}
