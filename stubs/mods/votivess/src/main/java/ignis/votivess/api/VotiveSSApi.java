// Stand-in for VotiveSS's public API: whether its replay plays, and its pause-menu note (session time since start).
package ignis.votivess.api;

import net.minecraft.class_310;
import net.minecraft.class_442;

public final class VotiveSSApi {
	private static final long STARTED = System.currentTimeMillis();

	private VotiveSSApi() {}

	public static boolean replayActive() {
		return false; // its replay viewer is not stood in
	}

	public static String pauseNote() {
		long s = (System.currentTimeMillis() - STARTED) / 1000;
		return String.format("VotiveSS: сессия пишется %d:%02d", s / 60, s % 60);
	}

	/** The pause-menu button of VotiveSS: saves the session and leaves the world (its replay viewer is not stood in: the title screen). */
	public static void leaveForReplay() {
		System.out.println("[votivess] session saved, leaving the world");
		class_310 client = class_310.method_1551();
		client.method_18099();
		client.method_1507(new class_442());
	}
}
