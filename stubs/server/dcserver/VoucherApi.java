package dcserver;

/** Endpoints of the DCServer stand-in: see the register method. */
final class VoucherApi {

	private VoucherApi() {
	}

	static void register(DCServer s) {
	}
}
