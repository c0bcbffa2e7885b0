package dcserver;

/** Endpoints of the DCServer stand-in: see the register method. */
final class OrderApi {

	private OrderApi() {
	}

	static void register(DCServer s) {
	}
}
