package dcserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Endpoints of the DCServer stand-in: see the register method. Accounts: login, the SMS codes
 * for registering and for a new password (the "SMS" is a line in the server log), registering,
 * changing the password, a user's profile and feedback.
 */
final class UserApi {

	private static final Random RANDOM = new Random();

	private UserApi() {
	}

	static void register(DCServer s) {
		s.on("/user/login.do", req -> {
			Map<String, String> u = s.store.find("users", "phoneNumber", req.get("phoneNumber"));
			if (u == null || !u.get("passWord").equals(req.get("passWord")) || req.get("passWord").isEmpty()) {
				return Json.write(Json.obj("error", "1"));
			}
			return Json.write(Json.obj("error", "0", "userList", userList(req, u)));
		});
		// "1" when the number is taken; else a code goes out by SMS
		s.on("/user/check_register.do", req -> {
			if (s.store.find("users", "phoneNumber", req.get("phoneNumber")) != null) {
				return Json.write(Json.obj("returnCode", "1"));
			}
			sendCode(s, req.get("phoneNumber"));
			return Json.write(Json.obj("returnCode", "0"));
		});
		s.on("/user/register.do", req -> {
			String phone = req.get("phoneNumber");
			if (s.store.find("users", "phoneNumber", phone) != null || req.get("password").isEmpty()
					|| !codeMatches(s, phone, req.get("random"))) {
				return Json.write(Json.obj("returnCode", "1"));
			}
			String now = Common.now();
			s.store.insert("users", "id", Store.row("phoneNumber", phone, "passWord", req.get("password"),
					"name", "用户" + phone.substring(Math.max(phone.length() - 4, 0)), "sex", "男", "age", "20",
					"img_url", "admin/head.png", "is_usered", "1", "createDate", now, "updateDate", now));
			s.store.delete("sms_codes", "phoneNumber", phone);
			return Json.write(Json.obj("returnCode", "0"));
		});
		// a code for a new password goes to a registered number only ("1" otherwise)
		s.on("/user/sendRandom.do", req -> {
			if (s.store.find("users", "phoneNumber", req.get("phoneNumber")) == null) {
				return Json.write(Json.obj("returnCode", "1"));
			}
			sendCode(s, req.get("phoneNumber"));
			return Json.write(Json.obj("returnCode", "0"));
		});
		s.on("/user/modifyPassword.do", req -> {
			String phone = req.get("phoneNumber");
			Map<String, String> u = s.store.find("users", "phoneNumber", phone);
			if (u == null || req.get("password").isEmpty() || !codeMatches(s, phone, req.get("random"))) {
				return Json.write(Json.obj("returnCode", "1"));
			}
			u.put("passWord", req.get("password"));
			u.put("updateDate", Common.now());
			s.store.delete("sms_codes", "phoneNumber", phone);
			return Json.write(Json.obj("returnCode", "0"));
		});
		s.on("/user/detail.do", req -> {
			Map<String, String> u = Common.user(s, req.get("id"));
			if (u == null) {
				return Json.write(Json.obj("returnCode", "1", "userList", new ArrayList<Object>()));
			}
			return Json.write(Json.obj("returnCode", "0", "userList", userList(req, u)));
		});
		s.on("/user/feedback.do", req -> {
			if (req.get("content").isEmpty()) {
				return Json.write(Json.obj("returnCode", "1"));
			}
			s.store.insert("feedback", "id", Store.row("userId", req.get("userId"), "content", req.get("content"),
					"createDate", Common.now()));
			return Json.write(Json.obj("returnCode", "0"));
		});
	}

	/** The user as the login and profile replies carry it; the password itself never goes out. */
	private static List<Object> userList(Req req, Map<String, String> u) {
		List<Object> list = new ArrayList<Object>();
		Map<String, Object> m = Json.pick(u, "age", "createDate", "id");
		m.put("img_url", req.img(u.get("img_url")));
		m.putAll(Json.pick(u, "is_usered", "name"));
		m.put("passWord", "");
		m.putAll(Json.pick(u, "phoneNumber", "sex", "updateDate"));
		list.add(m);
		return list;
	}

	/** Issues a new six-digit code for the number and "sends" it: the SMS is a server log line. */
	private static void sendCode(DCServer s, String phone) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		s.store.table("sms_codes").add(Store.row("phoneNumber", phone, "code", code, "createDate", Common.now()));
		s.log("SMS to " + phone + ": 验证码 " + code);
	}

	/** True when the code is the last one issued for the number. */
	private static boolean codeMatches(DCServer s, String phone, String code) {
		List<Map<String, String>> codes = s.store.where("sms_codes", "phoneNumber", phone);
		return !codes.isEmpty() && !code.isEmpty() && code.equals(codes.get(codes.size() - 1).get("code"));
	}
}
