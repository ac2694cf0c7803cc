// Stand-in for VotiveSS's public API: whether its replay plays, its pause-menu note (session time since start),
// and what its buttons do: leave the world into its replay viewer, save the session a moment after leaving.
package ignis.votivess.api;

import ignis.votivess.client.ReplayScreen;
import ignis.votivess.client.TitleButton;
import net.minecraft.class_310;

public final class VotiveSSApi {
	private static final long STARTED = System.currentTimeMillis();
	static volatile boolean replaying;
	public static volatile boolean sessionSaved;

	private VotiveSSApi() {}

	public static boolean replayActive() {
		return replaying;
	}

	public static String pauseNote() {
		long s = (System.currentTimeMillis() - STARTED) / 1000;
		return String.format("VotiveSS: сессия пишется %d:%02d", s / 60, s % 60);
	}

	/** Opens the replay viewer; from the pause menu the world is left first, and the menu's held black fade is released. */
	public static void openReplay(boolean leaveWorld) {
		class_310 client = class_310.method_1551();
		if (leaveWorld) {
			System.out.println("[votivess] leaving the world for the replay");
			client.method_18099();
		}
		replaying = true;
		client.method_1507(new ReplayScreen());
		menuApi("releaseExitFade");
	}

	public static void closeReplay() {
		replaying = false;
	}

	/** The session file is written a second after the world is left; then its title button shows. */
	public static void onLeftWorld() {
		Thread saver = new Thread(() -> {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			class_310.method_1551().execute(() -> {
				sessionSaved = true;
				System.out.println("[votivess] session saved");
				if (TitleButton.showCurrent()) menuApi("markTitleLayoutDirty");
			});
		}, "VotiveSS-Save");
		saver.setDaemon(true);
		saver.start();
	}

	private static void menuApi(String method) {
		try {
			Class.forName("ignis.votivemenu.api.VotiveMenuApi").getMethod(method).invoke(null);
		} catch (ReflectiveOperationException e) {
			System.out.println("[votivess] no VotiveMenu API: " + e);
		}
	}
}
