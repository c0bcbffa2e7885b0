package dcserver;

/** Endpoints of the DCServer stand-in: see the register method. */
final class UserApi {

	private UserApi() {
	}

	static void register(DCServer s) {
	}
}
