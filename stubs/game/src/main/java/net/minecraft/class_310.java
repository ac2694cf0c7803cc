// Stand-in for Minecraft's MinecraftClient (yarn net.minecraft.client.MinecraftClient): the client loop (20 ticks/s, frames at the limit), screens, overlay, world state and the console.
package net.minecraft;

import java.io.File;
import java.nio.file.Path;
import java.util.Locale;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.stub.Console;
import net.minecraft.stub.Log;
import net.minecraft.stub.MusicTracker;
import net.minecraft.stub.ResourceReload;
import net.minecraft.stub.net.PlayConnection;

public class class_310 extends class_1255<Runnable> implements class_3678 {
	public static final boolean field_1703 = System.getProperty("os.name", "").toLowerCase(Locale.ROOT).contains("mac");
	private static final class_5195 MENU_MUSIC = new class_5195(class_3417.field_15129, 20, 600, true);
	private static class_310 instance;

	public class_638 field_1687;
	public final class_315 field_1690;
	public final File field_1697;
	public final class_329 field_1705;
	public class_746 field_1724;
	public class_437 field_1755;
	public final class_327 field_1772;
	public final class_309 field_1774;
	public PlayConnection stubConnection;

	private final Thread thread = Thread.currentThread();
	private final Path gameDir;
	private final class_1041 window;
	private final class_320 session;
	private final class_1144 soundManager;
	private final class_1060 textureManager = new class_1060();
	private final class_4599 bufferBuilders = new class_4599();
	private final class_374 toastManager = new class_374(this);
	private final class_3283 resourcePackManager;
	private final MusicTracker musicTracker = new MusicTracker(this);
	private final Console console = new Console();
	private final class_9779 tickCounter = new class_9779() {
		@Override
		public float getLastFrameDuration() {
			return lastFrameDuration;
		}

		@Override
		public float getTickDelta(boolean ignoreFreeze) {
			return tickDelta;
		}
	};
	private class_4071 overlay;
	private volatile boolean running = true;
	private String windowTitle;
	private int mouseX;
	private int mouseY;
	private long slowFrameMs;
	private long lastFrameAt;
	private float lastFrameDuration;
	private float tickDelta;
	private int frames;
	private int fps;
	private long fpsSince;
	private class_332 lastFrame;

	public class_310(Path gameDir, String username, int width, int height) {
		instance = this;
		this.gameDir = gameDir.toAbsolutePath();
		this.field_1697 = this.gameDir.toFile();
		this.field_1697.mkdirs();
		this.session = new class_320(username);
		this.field_1690 = new class_315(this, this.gameDir.resolve("options.txt").toFile());
		this.windowTitle = method_24287();
		this.window = new class_1041(this, width, height, windowTitle);
		Log.info("window", "title " + windowTitle);
		if (field_1690.method_42447().method_41753()) window.toggleFullscreen();
		window.setVsync(field_1690.method_42433().method_41753());
		method_15993();
		this.field_1774 = new class_309(this);
		this.field_1705 = new class_329(this);
		this.soundManager = new class_1144(field_1690);
		this.field_1772 = new class_327();
		this.resourcePackManager = new class_3283(this.gameDir.resolve("resourcepacks"));
		resourcePackManager.scanPacks();
		resourcePackManager.setEnabledProfiles(field_1690.resourcePacks);
		Log.info("client", "started " + method_1515() + " as " + username + " in " + this.gameDir);
		setOverlay(new class_425(this, new ResourceReload(resourcePackManager.getEnabledIds()), error -> {
			Log.info("resources", "reload done");
			method_1507(new class_442());
		}, false));
	}

	public static class_310 method_1551() {
		return instance;
	}

	@Override
	protected Runnable createTask(Runnable runnable) {
		return runnable;
	}

	@Override
	protected Thread getThread() {
		return thread;
	}

	/** Stand-in for run(): CLIENT_STARTED, then console commands and frames until quit. */
	public void run() {
		ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(this);
		lastFrameAt = fpsSince = class_156.method_658();
		while (running) {
			console.runPending(this);
			if (running) method_1523(true);
		}
		ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(this);
		if (field_1687 != null || stubConnection != null) method_18099();
		window.close();
		Log.info("client", "stopped");
	}

	/** Stand-in for scheduleStop(): the loop ends after this frame. */
	public void scheduleStop() {
		running = false;
	}

	/** Same as scheduleStop() (both names are called). */
	public void stubStop() {
		scheduleStop();
	}

	private void method_1523(boolean tick) {
		long startNs = System.nanoTime();
		long start = class_156.method_658();
		runTasks();
		lastFrameDuration = (start - lastFrameAt) / 50.0F;
		lastFrameAt = start;
		if (tick) {
			tickDelta += lastFrameDuration;
			int ticks = (int) tickDelta;
			tickDelta -= ticks;
			for (int i = 0; i < Math.min(ticks, 10); i++) tick();
		}
		String title = method_24287();
		if (!title.equals(windowTitle)) {
			windowTitle = title;
			window.setTitle(title);
			Log.info("window", "title " + title);
		}
		class_332.stubBeginFrame();
		class_332 context = new class_332(this, bufferBuilders.method_23000());
		if (field_1687 != null) HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
		if (overlay != null) overlay.method_25394(context, mouseX, mouseY, lastFrameDuration);
		else if (field_1755 != null) field_1755.method_25394(context, mouseX, mouseY, lastFrameDuration);
		context.method_51452();
		if (slowFrameMs > 0) {
			sleep(slowFrameMs);
			slowFrameMs = 0;
		}
		long swaps = window.swapCount();
		this.window.method_15998();
		if (window.swapCount() == swaps) Log.info("swap", "SWAP SKIPPED (" + (class_156.method_658() - start) + " ms frame)");
		lastFrame = context;
		frames++;
		long now = class_156.method_658();
		if (now - fpsSince >= 1000L) {
			fps = (int) (frames * 1000L / (now - fpsSince));
			frames = 0;
			fpsSince = now;
		}
		int limit = method_16009();
		// At 260 or above the stub still sleeps toward 1000 frames per second, where Minecraft
		// treats the top setting as unlimited and applies no cap.
		sleepNanos(startNs + 1_000_000_000L / Math.max(1, limit >= 260 ? 1000 : limit) - System.nanoTime());
	}

	private static void sleep(long ms) {
		sleepNanos(ms * 1_000_000L);
	}

	private static void sleepNanos(long ns) {
		if (ns <= 0) return;
		try {
			Thread.sleep(ns / 1_000_000L, (int) (ns % 1_000_000L));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Only the screen and the music are ticked here; Minecraft's tick also advances the world,
	 * HUD, textures, sounds and input handling.
	 */
	private void tick() {
		ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
		if (field_1755 != null) field_1755.method_25393();
		musicTracker.tick();
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	public void method_1507(class_437 screen) {
		if (field_1755 != null) field_1755.method_25432();
		// A null screen with no world stays null here; Minecraft opens the title screen in that
		// case.
		if (screen == null && field_1687 != null && field_1724 != null && field_1724.isDead()) screen = new class_418(null, field_1687.hardcore);
		field_1755 = screen;
		class_2561 title = screen == null ? null : screen.method_25440();
		Log.info("screen", screen == null ? "none" : screen.getClass().getName() + " \"" + (title == null ? "" : title.getString()) + "\"");
		if (screen != null) screen.method_25423(this, window.getScaledWidth(), window.method_4502());
	}

	public class_4071 method_18506() {
		return overlay;
	}

	/** Stand-in for setOverlay(Overlay). */
	public void setOverlay(class_4071 overlay) {
		this.overlay = overlay;
	}

	@Override
	public void method_15993() {
		int scale = window.calculateScaleFactor(field_1690.method_42474().method_41753());
		window.setScaleFactor(scale);
		Log.info("window", "size " + window.method_4489() + "x" + window.method_4506() + " scale " + scale + " gui "
				+ window.getScaledWidth() + "x" + window.method_4502());
		if (field_1755 != null) field_1755.method_25410(this, window.getScaledWidth(), window.method_4502());
	}

	/** Stand-in for reloadResources(): rescans the packs and shows the splash over a reload. */
	public void reloadResources() {
		if (overlay instanceof class_425) {
			Log.info("resources", "reload already running");
			return;
		}
		resourcePackManager.scanPacks();
		setOverlay(new class_425(this, new ResourceReload(resourcePackManager.getEnabledIds()),
				error -> Log.info("resources", "reload done"), true));
	}

	public class_5195 method_1544() {
		// Null whenever a world is set; Minecraft picks game, creative, dimension or biome music
		// there.
		return field_1687 == null ? MENU_MUSIC : null;
	}

	/**
	 * Always the option value here; Minecraft caps the rate at 60 while no world is loaded and a
	 * screen or overlay is shown.
	 */
	private int method_16009() {
		return field_1690.method_42524().method_41753();
	}

	private String method_24287() {
		// Here the title has no suffix without a connection and always the third-party server
		// suffix with one. Minecraft also marks a modded client with an asterisk and names
		// singleplayer, LAN and Realms sessions separately.
		return "Minecraft " + method_1515() + (stubConnection != null ? " - Multiplayer (3rd-party Server)" : "");
	}

	/** Stand-in: enters a world (conn may be null for a world without a server connection). */
	public void stubJoinWorld(PlayConnection conn) {
		stubConnection = conn;
		field_1687 = new class_638(this);
		field_1724 = new class_746(session.method_1676());
		Log.info("world", "joined" + (conn != null ? " " + conn.host() + ":" + conn.port() : ""));
		ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(conn != null ? conn.handler() : null, conn, this);
	}

	/** Stand-in: the connection was lost (kick or dropped socket); on the client thread. */
	public void stubConnectionLost(class_2561 reason) {
		leaveWorld();
		method_1507(new class_419(new class_500(new class_442()), class_2561.method_43471("disconnect.lost"), new class_9812(reason)));
	}

	public void method_18099() {
		method_18096(new class_435(true));
	}

	/** disconnect(Screen): as vanilla, the screen is set and one frame drawn while the world is still set (the stand-in logs that frame), then the world is cleared. */
	public void method_18096(class_437 screen) {
		if (stubConnection != null) stubConnection.close();
		method_1507(screen);
		method_1523(false);
		lastFrame.stubFills().forEach(s -> Log.info("frame", s));
		lastFrame.stubTexts().forEach(s -> Log.info("frame", "text " + s));
		leaveWorld();
	}

	private void leaveWorld() {
		PlayConnection conn = stubConnection;
		boolean was = field_1687 != null || conn != null;
		field_1687 = null;
		field_1724 = null;
		stubConnection = null;
		if (!was) return;
		Log.info("world", "left");
		ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(conn != null ? conn.handler() : null, this);
	}

	/** Stand-in: the player dies (console `die CAUSE`). */
	public void stubKillPlayer(String cause) {
		if (field_1724 == null) {
			Log.info("client", "not in a world");
			return;
		}
		field_1724.stubKill();
		Log.info("world", "player died: " + cause);
		method_1507(new class_418(class_2561.method_43470(cause), field_1687.hardcore));
	}

	/** Stand-in: the next frame sleeps this long before the swap (console `slowframe MS`). */
	public void stubSlowFrame(long ms) {
		slowFrameMs = ms;
	}

	/** Stand-in: the mouse position (GUI pixels) used for render. */
	public void stubMoveMouse(int x, int y) {
		mouseX = x;
		mouseY = y;
	}

	/** Stand-in: the last frame's DrawContext (its record: stubTexts(), stubDraws()...). */
	public class_332 stubLastFrame() {
		return lastFrame;
	}

	public int stubFps() {
		return fps;
	}

	public int stubFramerateLimit() {
		return method_16009();
	}

	public String stubUsername() {
		return session.method_1676();
	}

	public Path stubGameDir() {
		return gameDir;
	}

	public class_1144 method_1483() {
		return soundManager;
	}

	public String method_1515() {
		// This stub returns a fixed value; Minecraft returns the game version passed in at launch.
		return "1.21.1";
	}

	public class_3283 method_1520() {
		return resourcePackManager;
	}

	public class_1060 method_1531() {
		return textureManager;
	}

	public class_320 method_1548() {
		return session;
	}

	public class_374 method_1566() {
		return toastManager;
	}

	public boolean method_1569() {
		return window.isFocused();
	}

	public class_1041 method_22683() {
		return window;
	}

	public class_4599 method_22940() {
		return bufferBuilders;
	}

	public Path method_1479() {
		return gameDir.resolve("resourcepacks");
	}
}
