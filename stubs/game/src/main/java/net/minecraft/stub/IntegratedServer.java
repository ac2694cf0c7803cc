// Stand-in for Minecraft's IntegratedServer (yarn net.minecraft.server.integrated.IntegratedServer): "generates" a world with rising progress over ~3 s, then the client enters it.
package net.minecraft.stub;

import net.minecraft.class_310;
import net.minecraft.class_3928;
import net.minecraft.class_3953;

public final class IntegratedServer {
	private static final int STEPS = 30;
	private static final long STEP_MS = 100L;
	private static volatile boolean starting;

	private IntegratedServer() {}

	/** Called on the client thread: shows the level-loading screen and starts the world on a server thread. */
	public static void start(class_310 client, LevelStorage storage, String folder) {
		if (starting) {
			Log.info("world", "a world is already starting");
			return;
		}
		starting = true;
		class_3953 tracker = new class_3953(11);
		client.method_1507(new class_3928(tracker));
		Log.info("world", "starting integrated server for " + folder);
		Thread thread = new Thread(() -> {
			try {
				for (int i = 0; i <= STEPS; i++) {
					int percent = Math.min(100, i * 100 / STEPS);
					tracker.stubSetProgress(percent);
					if (i % 10 == 0) Log.info("world", "preparing spawn area: " + percent + "%");
					Thread.sleep(STEP_MS);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			client.execute(() -> {
				starting = false;
				storage.markPlayed(folder);
				client.stubJoinWorld(null);
				client.field_1687.hardcore = storage.loadSummaries().stream()
						.anyMatch(s -> s.getName().equals(folder) && s.method_35505().isHardcore());
				client.method_1507(null);
				Log.info("world", "entered world " + folder);
			});
		}, "Server thread");
		thread.setDaemon(true);
		thread.start();
	}
}
