package ignis.votivemenu;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test helper: the stand-in client (with the mod, started through the stand-in loader) or game server as a subprocess, driven line by line. */
final class Game implements AutoCloseable {
	private final Process process;
	private final PrintWriter in;
	/**
	 * Every output line of the process, kept for the whole run. The reader thread appends while
	 * the test reads, so all access goes through this list's monitor.
	 */
	private final List<String> lines = new ArrayList<>();
	/**
	 * Index of the next line await examines. Lines before it are never matched again.
	 */
	private int cursor;
	int port;

	private Game(List<String> command) throws IOException {
		// stderr is merged so one reader sees every line, and neither pipe can fill up and stall
		// the process.
		process = new ProcessBuilder(command).redirectErrorStream(true).start();
		in = new PrintWriter(process.getOutputStream(), true, StandardCharsets.UTF_8);
		Thread reader = new Thread(() -> {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = r.readLine()) != null; ) {
					synchronized (lines) {
						lines.add(line);
						lines.notifyAll();
					}
				}
			} catch (IOException ignored) {
			}
		});
		// Daemon, so a process that never closes its output cannot keep the test JVM alive.
		reader.setDaemon(true);
		reader.start();
	}

	/** A game dir whose menu.json points both servers at this port on 127.0.0.1, with Player as admin. */
	static Path gameDir(Path dir, int port) throws IOException {
		Path votive = Files.createDirectories(dir.resolve("config/votive"));
		// Both addresses point at the same port. Tests that never connect pass port 1.
		Files.writeString(votive.resolve("menu.json"), "{\"server\":\"127.0.0.1:" + port + "\",\"testServer\":\"127.0.0.1:" + port + "\"}");
		Files.writeString(votive.resolve("admin_names.txt"), "Player\n");
		return dir;
	}

	/** Starts the client in gameDir, with the named stand-in mods on the class path; waits for the title screen, then reads from the start. */
	static Game client(Path gameDir, String... mods) throws IOException {
		StringBuilder cp = new StringBuilder(System.getProperty("java.class.path"));
		// ':' is the Unix class-path separator.
		for (String mod : mods) cp.append(':').append(Path.of("stubs/mods", mod, "target", "votivemenu-stubs-" + mod + "-1.0.0.jar").toAbsolutePath());
		// like stubs/run-client: trusts the stand-in server's HTTPS key in <gameDir>/stand-in.p12
		Game game = new Game(List.of(java(), "-Djavax.net.ssl.trustStore=" + gameDir.resolve("stand-in.p12"), "-Djavax.net.ssl.trustStorePassword=changeit",
				"-cp", cp.toString(), "net.fabricmc.loader.impl.launch.knot.KnotClient",
				"--gameDir", gameDir.toString(), "--username", "Player"));
		game.await("\\[screen\\] net.minecraft.class_442");
		// Rewinds so later awaits also see lines printed before the startup screen appeared.
		game.cursor = 0;
		return game;
	}

	/** Starts the stand-in game server on a free loopback port. */
	static Game server(String... args) throws IOException {
		List<String> command = new ArrayList<>(List.of(java(), "-cp", System.getProperty("java.class.path"), "net.minecraft.stub.server.GameServer", "--port", "0"));
		command.addAll(List.of(args));
		Game game = new Game(command);
		// The server picks its own port from "--port 0" and prints it. That number is what clients
		// join.
		game.port = Integer.parseInt(game.await("\\[server\\] listening on (\\d+)").group(1));
		return game;
	}

	private static String java() {
		return Path.of(System.getProperty("java.home"), "bin", "java").toString();
	}

	Game send(String command) {
		in.println(command);
		return this;
	}

	/** The next output line (after the last one awaited) that matches, within 20 s. */
	Matcher await(String regex) {
		Pattern pattern = Pattern.compile(regex);
		// The 20 s deadline covers the whole call, not each line.
		long end = System.currentTimeMillis() + 20_000;
		synchronized (lines) {
			while (true) {
				while (cursor < lines.size()) {
					Matcher m = pattern.matcher(lines.get(cursor++));
					if (m.find()) return m;
				}
				long left = end - System.currentTimeMillis();
				// Fails early once the process has exited and every line it printed has been
				// checked. The message shows at most the last 60 lines.
				if (left <= 0 || !process.isAlive() && cursor >= lines.size()) {
					fail("no line matching " + regex + " in:\n" + String.join("\n", lines.subList(Math.max(0, lines.size() - 60), lines.size())));
				}
				try {
					// Waits at most 200 ms, so the exit and deadline checks still run when no line
					// arrives.
					lines.wait(Math.min(left, 200));
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
	}

	/** Runs the screen command and returns its lines. */
	String screen() {
		return output("screen");
	}

	/** Runs a console command and returns the lines it printed. */
	String output(String command) {
		// "wait 0" is a marker whose reply comes after everything the command printed. Lines from
		// the cursor up to that reply are the command's output.
		send(command).send("wait 0");
		int from;
		synchronized (lines) {
			from = cursor;
		}
		await("\\[client\\] waited 0 ms");
		synchronized (lines) {
			// The slice includes the "waited 0 ms" line itself.
			return String.join("\n", lines.subList(from, cursor));
		}
	}

	/** Everything printed so far. */
	String log() {
		synchronized (lines) {
			return String.join("\n", lines);
		}
	}

	/** The screen's child whose label matches, as its index. */
	int child(String label) {
		// Only a visible child counts, and the first match wins.
		Matcher m = Pattern.compile("\\[client\\] child (\\d+) \"" + Pattern.quote(label) + "\".*visible=true").matcher(screen());
		if (!m.find()) fail("no visible child \"" + label + "\"");
		return Integer.parseInt(m.group(1));
	}

	/** Clicks the child with that label. */
	Game click(String label) {
		return send("click " + child(label));
	}

	/** Waits out the splash / reload overlay, which takes the clicks while it shows. */
	Game ready() {
		while (screen().contains("[client] overlay")) waitMs(200);
		return this;
	}

	/** Lets the client run for ms. */
	Game waitMs(long ms) {
		send("wait " + ms);
		await("\\[client\\] waited " + ms + " ms");
		return this;
	}

	int exitCode() throws InterruptedException {
		// -1 means the process had not exited within 20 s.
		return process.waitFor(20, TimeUnit.SECONDS) ? process.exitValue() : -1;
	}

	@Override
	public void close() throws Exception {
		in.println("quit");
		// The process gets 10 s to act on quit before it is killed.
		if (!process.waitFor(10, TimeUnit.SECONDS)) process.destroyForcibly();
	}
}
