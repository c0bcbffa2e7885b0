package dcserver;

/** Endpoints of the DCServer stand-in: see the register method. */
final class HomeApi {

	private HomeApi() {
	}

	static void register(DCServer s) {
	}
}
