package dcserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the DCServer stand-in: see the register method. Table reservations: the user's
 * list, one in detail, and making, changing, cancelling and deleting one. Status 0 deleted,
 * 1 waiting for the shop, 2 accepted, 3 cancelled, 4 and 5 refused.
 */
final class ScheduleApi {

	private static final int PAGE = 10;

	private ScheduleApi() {
	}

	static void register(DCServer s) {
		// the user's reservations, newest first: one status, or all but the deleted; pages from 0
		s.on("/schedule/list.do", req -> {
			String status = req.get("status");
			List<Map<String, String>> mine = s.store.where("schedules", r -> req.get("userId").equals(r.get("userId"))
					&& (status.isEmpty() ? !"0".equals(r.get("status")) : status.equals(r.get("status"))));
			mine.sort(Comparator.comparing((Map<String, String> r) -> r.get("createDate"))
					.thenComparingInt(r -> Common.num(r.get("scheduleOrderId"), 0)).reversed());
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> r : Common.page(mine, req.num("startIndex", 0), PAGE)) {
				Map<String, String> shop = Common.shop(s, r.get("businessId"));
				Map<String, Object> m = Json.pick(r, "businessId", "scheduleMan", "schedulePhone");
				m.put("businessname", shop == null ? "" : shop.get("businessName"));
				m.putAll(Json.pick(r, "createDate", "date", "remark", "peoplenum", "scheduleNumber",
						"scheduleOrderId", "status"));
				m.put("businessImage", shop == null ? "" : req.img(shop.get("business_home_img")));
				list.add(m);
			}
			return Json.write(Json.obj("returnCode", "0", "scheduleOrder_List", list));
		});
		s.on("/schedule/detail.do", req -> {
			Map<String, String> r = s.store.find("schedules", "scheduleOrderId", req.get("scheduleOrderId"));
			Map<String, String> shop = r == null ? null : Common.shop(s, r.get("businessId"));
			List<Object> one = new ArrayList<Object>();
			if (shop == null) {
				return Json.write(Json.obj("returnCode", "1", "oneScheduleOrderVoList", one));
			}
			one.add(Json.obj("businessname", shop.get("businessName"), "createDate", r.get("createDate"),
					"date", r.get("date"), "distance", Common.distance(req, shop), "peoplenum", r.get("peoplenum"),
					"score", shop.get("score"), "remark", r.get("remark"), "scheduleMan", r.get("scheduleMan"),
					"scheduleNumber", r.get("scheduleNumber"), "scheduleOrderId", r.get("scheduleOrderId"),
					"schedulePhone", r.get("schedulePhone"), "businessPhone", shop.get("phone"),
					"businessId", shop.get("businessId"), "address", shop.get("address"), "status", r.get("status")));
			return Json.write(Json.obj("returnCode", "0", "oneScheduleOrderVoList", one));
		});
		// a new reservation waits for the shop (status 1)
		s.on("/schedule/add.do", req -> {
			Map<String, String> shop = Common.shop(s, req.get("businessId"));
			if (shop == null || Common.user(s, req.get("userId")) == null) {
				return Json.write(Json.obj("returnCode", "1", "scheduleOrderId", ""));
			}
			Map<String, String> r = s.store.insert("schedules", "scheduleOrderId", Store.row("scheduleNumber", "",
					"businessId", shop.get("businessId"), "userId", req.get("userId"),
					"scheduleMan", req.get("scheduleMan"), "schedulePhone", req.get("schedulePhone"),
					"date", req.get("date"), "peoplenum", req.get("peoplenum"), "remark", req.get("remark"),
					"status", "1", "createDate", Common.now()));
			r.put("scheduleNumber", Common.serial(r.get("scheduleOrderId")));
			return Json.write(Json.obj("returnCode", "0", "scheduleOrderId", r.get("scheduleOrderId"),
					"scheduleNumber", r.get("scheduleNumber")));
		});
		// changes the fields sent; the changed reservation waits for the shop again
		s.on("/schedule/modify.do", req -> {
			Map<String, String> r = own(s, req.get("scheduleOrderId"), req.get("userId"));
			if (r == null) {
				return Json.write(Json.obj("returnCode", "1"));
			}
			for (String k : new String[] { "scheduleMan", "date", "peoplenum", "schedulePhone", "remark" }) {
				if (req.has(k)) {
					r.put(k, req.get(k));
				}
			}
			r.put("status", "1");
			return Json.write(Json.obj("returnCode", "0"));
		});
		// a waiting or accepted reservation can be cancelled (status 3)
		s.on("/schedule/cancel.do", req -> {
			Map<String, String> r = own(s, req.get("scheduleId"), req.get("userId"));
			if (r == null || !("1".equals(r.get("status")) || "2".equals(r.get("status")))) {
				return Json.write(Json.obj("returnCode", "1", "msg", "该预定不能取消"));
			}
			r.put("status", "3");
			return Json.write(Json.obj("returnCode", "0", "msg", "取消成功"));
		});
		s.on("/schedule/delete.do", req -> {
			Map<String, String> r = own(s, req.get("scheduleId"), req.get("userId"));
			if (r == null || "0".equals(r.get("status"))) {
				return Json.write(Json.obj("returnCode", "1", "msg", "该预定不存在"));
			}
			r.put("status", "0");
			return Json.write(Json.obj("returnCode", "0", "msg", "删除成功"));
		});
	}

	/** The reservation, when it belongs to the user (or no user was named); else null. */
	private static Map<String, String> own(DCServer s, String id, String userId) {
		Map<String, String> r = s.store.find("schedules", "scheduleOrderId", id);
		return r != null && (userId.isEmpty() || userId.equals(r.get("userId"))) ? r : null;
	}
}
