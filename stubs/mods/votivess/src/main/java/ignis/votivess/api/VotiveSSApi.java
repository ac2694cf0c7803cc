// Stand-in for VotiveSS's public API: whether its replay plays, and its pause-menu note (session time since start).
package ignis.votivess.api;

public final class VotiveSSApi {
	private static final long STARTED = System.currentTimeMillis();
	static boolean replaying;

	private VotiveSSApi() {}

	public static boolean replayActive() {
		return replaying;
	}

	public static String pauseNote() {
		long s = (System.currentTimeMillis() - STARTED) / 1000;
		return String.format("VotiveSS: сессия пишется %d:%02d", s / 60, s % 60);
	}

	/** The pause-menu button of VotiveSS: starts or stops its replay. */
	public static void toggleReplay() {
		replaying = !replaying;
		System.out.println("[votivess] replay " + (replaying ? "started" : "stopped"));
	}
}
