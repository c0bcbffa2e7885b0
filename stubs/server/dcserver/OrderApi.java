package dcserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Endpoints of the DCServer stand-in: see the register method. Dish orders: a shop's menu, the
 * first-order discount, placing, paying and deleting an order, the user's orders and bills, and
 * one order in detail.
 */
final class OrderApi {

	private static final int PAGE = 10;

	private OrderApi() {
	}

	static void register(DCServer s) {
		s.on("/order/menu.do", req -> {
			Map<String, String> shop = Common.shop(s, req.get("businessId"));
			if (shop == null) {
				return Json.write(Json.obj("returnCode", "1", "foodType", new ArrayList<Object>()));
			}
			return Json.write(Json.obj("returnCode", "0", "foodType", menu(s, req, shop.get("businessId"))));
		});
		// the discount on a user's first order: the setting while the user has no order yet
		s.on("/order/firstSingle.do", req -> {
			boolean first = Common.user(s, req.get("userId")) != null
					&& s.store.find("orders", "userId", req.get("userId")) == null;
			return Json.write(Json.obj("returnCode", "0", "firstSingle",
					first ? Common.setting(s, "firstSingle", "0") : "0"));
		});
		// places an order (awaiting payment) with the dishes foodId[i] x foodnum[i]
		s.on("/order/add.do", req -> {
			Map<String, String> user = Common.user(s, req.get("user_id"));
			Map<String, String> shop = Common.shop(s, req.get("business_id"));
			if (user == null || shop == null) {
				return Json.write(Json.obj("returnCode", "1", "orderNum", "", "orderId", ""));
			}
			String now = Common.now();
			Map<String, String> order = s.store.insert("orders", "orderId", Store.row("orderNum", "",
					"userId", user.get("id"), "businessId", shop.get("businessId"),
					"phoneNumber", req.has("phoneNumber") ? req.get("phoneNumber") : user.get("phoneNumber"),
					"remark", req.get("remark"), "amount", "", "singleBreaks", "", "realPrise", "",
					"status", "1", "isCommented", "0", "createDate", now, "updateDate", now, "payTime", ""));
			order.put("orderNum", Common.serial(order.get("orderId")));
			setFoods(s, req, order);
			shop.put("countOrder", String.valueOf(Common.num(shop.get("countOrder"), 0) + 1));
			return Json.write(Json.obj("returnCode", "0", "orderNum", order.get("orderNum"),
					"orderId", order.get("orderId")));
		});
		// pays an order by its number
		s.on("/order/payOrder.do", req -> {
			Map<String, String> order = s.store.find("orders", "orderNum", req.get("orderNum"));
			if (order == null || "0".equals(order.get("status"))) {
				return Json.write(Json.obj("returnCode", "1"));
			}
			if (!"4".equals(order.get("status")) && !"6".equals(order.get("status"))) {
				order.put("status", "4");
				order.put("payTime", Common.now());
				order.put("updateDate", order.get("payTime"));
			}
			return Json.write(Json.obj("returnCode", "0"));
		});
		// the user's orders, newest first: orderStatus 0 all, 1 awaiting payment, 2 awaiting review
		s.on("/order/list.do", req -> {
			String which = req.get("orderStatus");
			List<Map<String, String>> mine = orders(s, req.get("userId"), o -> {
				String st = o.get("status");
				if ("1".equals(which)) {
					return "1".equals(st);
				}
				if ("2".equals(which)) {
					return ("4".equals(st) || "6".equals(st)) && "0".equals(o.get("isCommented"));
				}
				return !"0".equals(st);
			});
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> o : Common.page(mine, req.num("startIndex", 0), PAGE)) {
				Map<String, String> shop = Common.shop(s, o.get("businessId"));
				StringBuilder names = new StringBuilder();
				for (Map<String, String> f : s.store.where("order_foods", "orderId", o.get("orderId"))) {
					Map<String, String> d = s.store.find("dishes", "dishId", f.get("dishId"));
					if (d != null) {
						names.append(names.length() > 0 ? "、" : "").append(d.get("name"));
					}
				}
				list.add(Json.obj("amount", o.get("amount"), "businessid", o.get("businessId"),
						"businessname", shop == null ? "" : shop.get("businessName"), "foodname", names.toString(),
						"businessImage", shop == null ? "" : req.img(shop.get("business_home_img")),
						"orderId", o.get("orderId"), "isCommented", o.get("isCommented"),
						"orderNum", o.get("orderNum"), "orderTime", Common.minutes(o.get("createDate")),
						"status", o.get("status"), "realPrise", o.get("realPrise"), "createDate", o.get("createDate")));
			}
			return Json.write(Json.obj("returnCode", "0", "order_List", list));
		});
		s.on("/order/detail.do", req -> oneOrder(s, req, false));
		// cancelling and deleting both take the order out of the user's list (status 0)
		s.on("/order/delete.do", req -> {
			Map<String, String> order = s.store.find("orders", "orderId", req.get("orderId"));
			if (order == null) {
				return Json.write(Json.obj("returnCode", "1"));
			}
			order.put("status", "0");
			order.put("updateDate", Common.now());
			return Json.write(Json.obj("returnCode", "0"));
		});
		// the user's bills: every order of the user, newest first
		s.on("/bill/list.do", req -> {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> o : orders(s, req.get("userId"), o -> true)) {
				Map<String, String> shop = Common.shop(s, o.get("businessId"));
				list.add(Json.obj("amount", o.get("realPrise"), "businessId", o.get("businessId"),
						"businessName", shop == null ? "" : shop.get("businessName"),
						"businessUrl", shop == null ? "" : req.img(shop.get("business_home_img")),
						"isCommented", o.get("isCommented"), "orderId", o.get("orderId"),
						"orderNum", o.get("orderNum"),
						"payTime", o.get("payTime").isEmpty() ? o.get("createDate") : o.get("payTime"),
						"status", o.get("status")));
			}
			return Json.write(Json.obj("returnCode", "0", "billList", list));
		});
		s.on("/bill/detail.do", req -> oneOrder(s, req, true));
	}

	/** The shop's menu by category, in menu order; a dish's type is its category's number. */
	private static List<Object> menu(DCServer s, Req req, String businessId) {
		List<String> cats = new ArrayList<String>();
		List<List<Object>> dishes = new ArrayList<List<Object>>();
		for (Map<String, String> d : s.store.where("dishes", "businessId", businessId)) {
			int i = cats.indexOf(d.get("category"));
			if (i < 0) {
				cats.add(d.get("category"));
				dishes.add(new ArrayList<Object>());
				i = cats.size() - 1;
			}
			dishes.get(i).add(Json.obj("dishId", d.get("dishId"), "name", d.get("name"),
					"type", String.valueOf(i + 1), "url", req.img(d.get("url")), "price", d.get("price"),
					"member_price", d.get("member_price"), "listing_price", d.get("listing_price")));
		}
		List<Object> menu = new ArrayList<Object>();
		for (int i = 0; i < cats.size(); i++) {
			menu.add(Json.obj("type", cats.get(i), "foodList", dishes.get(i)));
		}
		return menu;
	}

	/**
	 * Puts the request's dishes (foodId and foodnum, comma lists) into the new order, with the
	 * amount (the menu total when none is sent), singleBreaks and realPrise (amount less
	 * singleBreaks when none is sent).
	 */
	private static void setFoods(DCServer s, Req req, Map<String, String> order) {
		String orderId = order.get("orderId");
		String[] ids = req.get("foodId").split(",");
		String[] nums = req.get("foodnum").split(",");
		double total = 0;
		for (int i = 0; i < ids.length; i++) {
			Map<String, String> d = s.store.find("dishes", "dishId", ids[i].trim());
			int n = i < nums.length ? Common.num(nums[i], 1) : 1;
			if (d == null || n < 1) {
				continue;
			}
			s.store.insert("order_foods", "orderFoodId", Store.row("orderId", orderId, "dishId", d.get("dishId"),
					"num", String.valueOf(n)));
			total += Common.dbl(d.get("price")) * n;
		}
		double amount = Double.isNaN(req.dbl("amount")) ? total : req.dbl("amount");
		double breaks = Double.isNaN(req.dbl("singleBreaks")) ? 0 : req.dbl("singleBreaks");
		double real = Double.isNaN(req.dbl("realPrise")) ? amount - breaks : req.dbl("realPrise");
		order.put("amount", Common.money(amount));
		order.put("singleBreaks", Common.money(breaks));
		order.put("realPrise", Common.money(real));
	}

	/** The user's orders that pass the test, newest first. */
	private static List<Map<String, String>> orders(DCServer s, String userId,
			Predicate<Map<String, String>> test) {
		List<Map<String, String>> mine = s.store.where("orders", o -> userId.equals(o.get("userId")) && test.test(o));
		mine.sort(Comparator.comparing((Map<String, String> o) -> o.get("createDate"))
				.thenComparingInt(o -> Common.num(o.get("orderId"), 0)).reversed());
		return mine;
	}

	/**
	 * One order with its shop and dishes. The bill screen names statuses differently (1 placed,
	 * 2 refused, 3 paid), so "bill" turns the order's status into those numbers.
	 */
	private static String oneOrder(DCServer s, Req req, boolean bill) {
		Map<String, String> o = s.store.find("orders", "orderId", req.get("orderId"));
		Map<String, String> shop = o == null ? null : Common.shop(s, o.get("businessId"));
		List<Object> one = new ArrayList<Object>();
		if (shop == null) {
			return Json.write(Json.obj("returnCode", "1", "oneOrderList", one));
		}
		List<Object> foods = new ArrayList<Object>();
		for (Map<String, String> f : s.store.where("order_foods", "orderId", o.get("orderId"))) {
			Map<String, String> d = s.store.find("dishes", "dishId", f.get("dishId"));
			if (d != null) {
				foods.add(Json.obj("dishId", d.get("dishId"), "foodName", d.get("name"),
						"foodUrl", req.img(d.get("url")), "listing_price", d.get("listing_price"),
						"member_price", d.get("member_price"), "num", f.get("num"),
						"orderFoodId", f.get("orderFoodId"), "price", d.get("price")));
			}
		}
		String status = o.get("status");
		if (bill) {
			switch (status) {
			case "2":
				status = "1";
				break;
			case "3":
				status = "2";
				break;
			case "4":
			case "6":
				status = "3";
				break;
			default:
				break;
			}
		}
		one.add(Json.obj("businessPhone", shop.get("phone"), "address", shop.get("address"),
				"businessPic", req.img(shop.get("business_home_img")), "businessid", shop.get("businessId"),
				"businessname", shop.get("businessName"), "createDate", o.get("createDate"),
				"distance", Common.distance(req, shop), "foodname", foods, "level", shop.get("level"),
				"orderId", o.get("orderId"), "orderNum", o.get("orderNum"), "phoneNumber", o.get("phoneNumber"),
				"realPrise", o.get("realPrise"), "remark", o.get("remark"), "score", shop.get("score"),
				"status", status, "updateDate", Common.minutes(o.get("updateDate")), "userId", o.get("userId"),
				"xCoordinate", shop.get("xCoordinate"), "yCoordinate", shop.get("yCoordinate")));
		return Json.write(Json.obj("returnCode", "0", "oneOrderList", one));
	}
}
