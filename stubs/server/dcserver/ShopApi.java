package dcserver;

/** Endpoints of the DCServer stand-in: see the register method. */
final class ShopApi {

	private ShopApi() {
	}

	static void register(DCServer s) {
	}
}
