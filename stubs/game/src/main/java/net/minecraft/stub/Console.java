// Stand-in (not Minecraft): the client's console; a reader thread queues stdin lines, the client thread runs them between frames.
package net.minecraft.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.lwjgl.glfw.GLFW;

import net.minecraft.class_1041;
import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_7172;
import net.minecraft.class_8021;

public final class Console {
	private static final Map<String, Integer> KEYS = Map.of("escape", GLFW.GLFW_KEY_ESCAPE, "enter", GLFW.GLFW_KEY_ENTER,
			"left", GLFW.GLFW_KEY_LEFT, "right", GLFW.GLFW_KEY_RIGHT, "up", GLFW.GLFW_KEY_UP, "down", GLFW.GLFW_KEY_DOWN,
			"tab", GLFW.GLFW_KEY_TAB, "backspace", GLFW.GLFW_KEY_BACKSPACE, "space", GLFW.GLFW_KEY_SPACE);
	private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
	private long waitMs = -1;
	private long waitUntil;

	public Console() {
		Thread reader = new Thread(this::read, "Stub-Console");
		reader.setDaemon(true);
		reader.start();
	}

	private void read() {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) lines.add(line);
		} catch (IOException ignored) {
		}
		lines.add("quit");
	}

	/** Runs the queued commands (until a `wait` or `quit`). */
	public void runPending(class_310 client) {
		while (true) {
			if (waitMs >= 0) {
				if (class_156.method_658() < waitUntil) return;
				Log.info("client", "waited " + waitMs + " ms");
				waitMs = -1;
			}
			String line = lines.poll();
			if (line == null) return;
			line = line.strip();
			if (line.isEmpty() || line.startsWith("#")) continue;
			try {
				if (!run(client, line)) return;
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				Log.info("client", "bad arguments: " + line);
			}
		}
	}

	private boolean run(class_310 client, String line) {
		String[] a = line.split("\\s+");
		String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
		switch (a[0]) {
			case "screen" -> dump(client);
			case "click" -> {
				if (a.length == 2) clickChild(client, Integer.parseInt(a[1]));
				else click(client, Double.parseDouble(a[1]), Double.parseDouble(a[2]));
			}
			case "drag" -> drag(client, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
			case "move" -> {
				client.stubMoveMouse(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
				Log.info("client", "mouse " + a[1] + "," + a[2]);
			}
			case "scroll" -> {
				double x = Double.parseDouble(a[1]), y = Double.parseDouble(a[2]), amount = Double.parseDouble(a[3]);
				if (!mouseReady(client)) break;
				client.stubMoveMouse((int) x, (int) y);
				Log.info("client", "scroll " + num(x) + "," + num(y) + " " + num(amount) + " handled=" + client.field_1755.method_25401(x, y, 0, amount));
			}
			case "key" -> {
				Integer key = KEYS.get(a[1]);
				if (key == null) Log.info("client", "unknown key " + a[1]);
				else Log.info("client", "key " + a[1] + " handled=" + client.field_1774.onKey(key));
			}
			case "type" -> {
				for (char c : rest.toCharArray()) client.field_1774.onChar(c);
				Log.info("client", "typed \"" + rest + "\"");
			}
			case "wait" -> {
				waitMs = Long.parseLong(a[1]);
				waitUntil = class_156.method_658() + waitMs;
				return false;
			}
			case "size" -> {
				int w = Integer.parseInt(a[1]), h = Integer.parseInt(a[2]);
				class_1041 window = client.method_22683();
				if (w == window.method_4489() && h == window.method_4506()) Log.info("client", "size unchanged " + w + "x" + h);
				else window.setWindowedSize(w, h);
			}
			case "gui" -> {
				int n = Integer.parseInt(a[1]);
				class_7172<Integer> gui = client.field_1690.method_42474();
				if (gui.method_41753() == n) Log.info("client", "gui scale already " + n);
				else gui.method_41748(n);
			}
			case "die" -> client.stubKillPlayer(rest.isEmpty() ? "died" : rest);
			case "reload" -> client.reloadResources();
			case "slowframe" -> {
				client.stubSlowFrame(Long.parseLong(a[1]));
				Log.info("client", "next frame sleeps " + a[1] + " ms");
			}
			case "clipboard" -> Log.info("clipboard", "\"" + client.field_1774.getClipboard().replace("\n", "\\n") + "\"");
			case "noscreen" -> client.method_1507(null);
			case "atlases" -> net.minecraft.class_380.stubAtlases().forEach(s -> Log.info("atlas", s));
			case "fills" -> { if (client.stubLastFrame() != null) client.stubLastFrame().stubFills().forEach(s -> Log.info("client", s)); }
			case "textures" -> { if (client.stubLastFrame() != null) client.stubLastFrame().stubTextures().forEach(s -> Log.info("client", s)); }
			case "quit" -> {
				Log.info("client", "quit");
				client.scheduleStop();
				return false;
			}
			default -> Log.info("client", "unknown command: " + line);
		}
		return true;
	}

	private static boolean mouseReady(class_310 client) {
		if (client.method_18506() != null) Log.info("client", "ignored: overlay showing");
		else if (client.field_1755 == null) Log.info("client", "ignored: no screen");
		else return true;
		return false;
	}

	private static void clickChild(class_310 client, int index) {
		if (!mouseReady(client)) return;
		List<? extends class_364> children = client.field_1755.method_25396();
		if (index < 0 || index >= children.size()) {
			Log.info("client", "no child " + index);
		} else if (children.get(index) instanceof class_8021 w) {
			click(client, w.method_46426() + w.method_25368() / 2.0, w.method_46427() + w.method_25364() / 2.0);
		} else {
			Log.info("client", "child " + index + " has no position");
		}
	}

	private static void click(class_310 client, double x, double y) {
		if (!mouseReady(client)) return;
		client.stubMoveMouse((int) x, (int) y);
		boolean pressed = client.field_1755.method_25402(x, y, 0);
		class_437 now = client.field_1755;
		boolean released = now != null && now.method_25406(x, y, 0);
		Log.info("client", "click " + num(x) + "," + num(y) + " pressed=" + pressed + " released=" + released);
	}

	private static void drag(class_310 client, double x1, double y1, double x2, double y2) {
		if (!mouseReady(client)) return;
		client.stubMoveMouse((int) x1, (int) y1);
		boolean pressed = client.field_1755.method_25402(x1, y1, 0);
		client.stubMoveMouse((int) x2, (int) y2);
		boolean dragged = client.field_1755 != null && client.field_1755.method_25403(x2, y2, 0, x2 - x1, y2 - y1);
		boolean released = client.field_1755 != null && client.field_1755.method_25406(x2, y2, 0);
		Log.info("client", "drag " + num(x1) + "," + num(y1) + " -> " + num(x2) + "," + num(y2) + " pressed=" + pressed
				+ " dragged=" + dragged + " released=" + released);
	}

	private static void dump(class_310 client) {
		class_437 s = client.field_1755;
		if (s == null) Log.info("client", "screen none");
		else Log.info("client", "screen " + s.getClass().getName() + " \"" + s.method_25440().getString() + "\" " + s.field_22789 + "x" + s.field_22790);
		if (client.method_18506() != null) Log.info("client", "overlay " + client.method_18506().getClass().getName());
		Log.info("client", "fps " + client.stubFps() + " limit " + client.stubFramerateLimit());
		if (s != null) {
			List<? extends class_364> children = s.method_25396();
			for (int i = 0; i < children.size(); i++) {
				class_364 e = children.get(i);
				StringBuilder sb = new StringBuilder("child " + i + " ");
				if (e instanceof class_339 c) sb.append('"').append(c.method_25369().getString()).append('"');
				else sb.append(e.getClass().getName().substring(e.getClass().getName().lastIndexOf('.') + 1));
				if (e instanceof class_8021 w) sb.append(" x=").append(w.method_46426()).append(" y=").append(w.method_46427())
						.append(" w=").append(w.method_25368()).append(" h=").append(w.method_25364());
				if (e instanceof class_339 c) sb.append(" visible=").append(c.field_22764).append(" active=").append(c.field_22763);
				Log.info("client", sb.toString());
			}
		}
		class_332 frame = client.stubLastFrame();
		if (frame != null) for (String text : frame.stubTexts()) Log.info("client", "text " + text);
	}

	private static String num(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}
}
