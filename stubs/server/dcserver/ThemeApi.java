package dcserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the DCServer stand-in: see the register method. The "吃货圈": themes, the
 * recommendations posted in a theme (hot or near), the dish ranking, likes and new
 * recommendations.
 */
final class ThemeApi {

	private ThemeApi() {
	}

	static void register(DCServer s) {
		// themes, newest first; participation counts the recommendations posted
		s.on("/theme/list.do", req -> {
			List<Map<String, String>> themes = new ArrayList<Map<String, String>>(s.store.table("themes"));
			themes.sort(Comparator.comparing((Map<String, String> t) -> t.get("createDate")).reversed());
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> t : themes) {
				list.add(Json.obj("content", t.get("content"), "createDate", t.get("createDate"),
						"is_usered", t.get("is_usered"),
						"participation", String.valueOf(s.store.where("recommends", "themeId", t.get("themeId")).size()),
						"picUrl", Common.images(req, t.get("picUrl")), "themeId", t.get("themeId"),
						"title", t.get("title"), "type", t.get("type"), "updateDate", t.get("updateDate")));
			}
			return Json.write(Json.obj("returnCode", "0", "themeList", list));
		});
		// a theme's recommendations, nine a page: rank 1/4 most liked, 2/5 nearest (newest when no
		// coordinates were sent), anything else newest
		s.on("/theme/recommends.do", req -> {
			List<Map<String, String>> recs = s.store.where("recommends", "themeId", req.get("themeId"));
			Comparator<Map<String, String>> newest = Comparator.comparing(
					(Map<String, String> r) -> r.get("createDate")).reversed();
			String rank = req.get("rank");
			if ("1".equals(rank) || "4".equals(rank)) {
				recs.sort(Comparator.comparingInt((Map<String, String> r) -> -Common.num(r.get("praiseNum"), 0))
						.thenComparing(newest));
			} else if (("2".equals(rank) || "5".equals(rank)) && !Double.isNaN(req.dbl("yCoordinate"))
					&& !Double.isNaN(req.dbl("xCoordinate"))) {
				recs.sort(Comparator.comparingDouble(r -> {
					Map<String, String> shop = Common.shop(s, r.get("businessId"));
					return shop == null ? Double.MAX_VALUE : Common.metres(req, shop);
				}));
			} else {
				recs.sort(newest);
			}
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> r : Common.page(recs, req.num("startIndex", 1) - 1, 9)) {
				list.add(recommend(s, req, r));
			}
			return Json.write(Json.obj("returnCode", "0", "recommendsList", list));
		});
		// dishes of the dish themes (or of one theme) by how often they were recommended
		s.on("/theme/rank.do", req -> {
			Map<String, String[]> counts = new LinkedHashMap<String, String[]>();
			for (Map<String, String> r : s.store.table("recommends")) {
				Map<String, String> t = s.store.find("themes", "themeId", r.get("themeId"));
				if (t == null || "1".equals(t.get("type")) || r.get("foodName").isEmpty()
						|| req.has("themeId") && !req.get("themeId").equals(r.get("themeId"))) {
					continue;
				}
				String[] c = counts.get(r.get("foodName"));
				if (c == null) {
					c = new String[] { r.get("commonfoods_id"), "0" };
					counts.put(r.get("foodName"), c);
				}
				if (c[0].isEmpty()) {
					c[0] = r.get("commonfoods_id");
				}
				c[1] = String.valueOf(Integer.parseInt(c[1]) + 1);
			}
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map.Entry<String, String[]> e : counts.entrySet()) {
				all.add(Json.obj("foodId", e.getValue()[0], "foodName", e.getKey(), "recommnedCount", e.getValue()[1]));
			}
			all.sort(Comparator.comparingInt(m -> -Integer.parseInt((String) m.get("recommnedCount"))));
			return Json.write(Json.obj("returnCode", "0", "recommendsFoodsList",
					Common.page(all, req.num("startIndex", 1) - 1, 10)));
		});
		// like a recommendation, or take the like back
		s.on("/theme/praise.do", req -> {
			String userId = req.get("userId");
			Map<String, String> r = s.store.find("recommends", "recommendId", req.get("recommendId"));
			if (r == null || Common.user(s, userId) == null) {
				return Json.write(Json.obj("returnCode", "1", "message", "点赞失败"));
			}
			if (!Common.toggleLike(s, "recommend_praises", "recommendId", r, "praiseNum", userId)) {
				return Json.write(Json.obj("returnCode", "0", "message", "已取消点赞"));
			}
			return Json.write(Json.obj("returnCode", "0", "message", "点赞成功"));
		});
		// posts a recommendation: a shop in a restaurant theme, a dish in a dish theme
		s.on("/theme/addRecommend.do", req -> {
			Map<String, String> t = s.store.find("themes", "themeId", req.get("themeId"));
			Map<String, String> shop = Common.shop(s, req.get("businessId"));
			String food = req.get("foodName");
			if (t == null || Common.user(s, req.get("userId")) == null
					|| ("1".equals(t.get("type")) ? shop == null : food.isEmpty())) {
				return Json.write(Json.obj("returnCode", "1", "recommendId", ""));
			}
			// a known dish brings its id, picture and (when none was named) its shop
			String foodId = "";
			String pic = shop == null ? "" : shop.get("business_home_img");
			for (Map<String, String> f : s.store.where("foods", "foodName", food)) {
				if (shop == null || shop.get("businessId").equals(f.get("business_id"))) {
					foodId = f.get("foodId");
					pic = f.get("url");
					shop = Common.shop(s, f.get("business_id"));
					break;
				}
			}
			String now = Common.now();
			Map<String, String> r = s.store.insert("recommends", "recommendId", Store.row("themeId", t.get("themeId"),
					"userId", req.get("userId"), "businessId", shop == null ? "" : shop.get("businessId"),
					"foodName", "1".equals(t.get("type")) ? "" : food, "commonfoods_id", foodId,
					"recommendedReason", req.get("recommendedReason"), "label", req.get("label"),
					"praiseNum", "0", "picUrl", pic, "createDate", now));
			t.put("updateDate", now);
			return Json.write(Json.obj("returnCode", "0", "recommendId", r.get("recommendId")));
		});
	}

	/** A recommendation with its shop, its writer and whether the asking user liked it. */
	private static Map<String, Object> recommend(DCServer s, Req req, Map<String, String> r) {
		Map<String, String> shop = Common.shop(s, r.get("businessId"));
		Map<String, String> u = Common.user(s, r.get("userId"));
		Map<String, String> t = s.store.find("themes", "themeId", r.get("themeId"));
		// a dish theme's row is titled with the dish: the app shows foodName when businessName is ""
		boolean shopTheme = t != null && "1".equals(t.get("type"));
		return Json.obj("businessName", shop == null || !shopTheme ? "" : shop.get("businessName"),
				"bussinessId", r.get("businessId"), "commentCount", shop == null ? "0" : shop.get("commentCount"),
				"commonfoods_id", r.get("commonfoods_id"), "createDate", r.get("createDate"),
				"foodName", r.get("foodName"), "label", r.get("label"),
				"praised", Common.liked(s, "recommend_praises", "recommendId", r.get("recommendId"), req.get("userId")) ? "1" : "0",
				"phoneNumber", u == null ? "" : Common.masked(u.get("phoneNumber")),
				"picUrl", req.img(r.get("picUrl")), "praiseNum", r.get("praiseNum"),
				"recommendId", r.get("recommendId"), "recommendType", t == null ? "" : t.get("type"),
				"recommendedReason", r.get("recommendedReason"), "userId", r.get("userId"),
				"userLogoUrl", u == null ? "" : req.img(u.get("img_url")), "userName", u == null ? "" : u.get("name"));
	}
}
