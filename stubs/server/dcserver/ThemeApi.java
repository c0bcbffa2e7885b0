package dcserver;

/** Endpoints of the DCServer stand-in: see the register method. */
final class ThemeApi {

	private ThemeApi() {
	}

	static void register(DCServer s) {
	}
}
