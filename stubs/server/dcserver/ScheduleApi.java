package dcserver;

/** Endpoints of the DCServer stand-in: see the register method. */
final class ScheduleApi {

	private ScheduleApi() {
	}

	static void register(DCServer s) {
	}
}
