// Stand-in (not Minecraft): the stand-in game server: status queries, one play connection, arrival messages from its console, files over HTTPS.
package net.minecraft.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import net.minecraft.stub.Log;

/**
 * Usage: GameServer --port P --players N [--max M] [--bind ADDR]
 *        [--https-port Q --https-dir DIR --keystore FILE --storepass PASS [--keypass PASS]]
 * Wire protocol: see net.minecraft.stub.net.PlayConnection. Arrival messages: see ignis.votivemenu.arrival.ArrivalNet.
 */
public final class GameServer {
	static final String ARRIVAL = "votivearrival:main";
	static final int S_OPEN = 1, S_ACCEPT = 2, S_ARRIVED = 3, S_ERROR = 4, S_CLOSE = 5;
	static final int C_CHOOSE = 20, C_SHOWN = 22;
	/** As a vanilla server, login and configuration take a few round trips through its 20 Hz tick loop. */
	static final long LOGIN_MS = 150;

	private volatile int online;
	private volatile int max = 100;
	private Player play;

	public static void main(String[] args) throws Exception {
		Map<String, String> opt = new HashMap<>();
		for (int i = 0; i < args.length; i++) {
			if (!args[i].startsWith("--") || i + 1 >= args.length) usage("bad argument " + args[i]);
			opt.put(args[i].substring(2), args[++i]);
		}
		GameServer server = new GameServer();
		server.online = Integer.parseInt(opt.getOrDefault("players", "0"));
		server.max = Integer.parseInt(opt.getOrDefault("max", "100"));
		InetAddress bind = InetAddress.getByName(opt.getOrDefault("bind", "127.0.0.1"));
		if (opt.containsKey("https-port")) {
			String store = opt.get("keystore"), pass = opt.get("storepass");
			if (store == null || pass == null) usage("--https-port needs --keystore and --storepass");
			startHttps(bind, Integer.parseInt(opt.get("https-port")), Paths.get(opt.getOrDefault("https-dir", ".")),
					store, pass.toCharArray(), opt.getOrDefault("keypass", pass).toCharArray());
		}
		ServerSocket listen = new ServerSocket();
		listen.setReuseAddress(true);
		listen.bind(new InetSocketAddress(bind, Integer.parseInt(opt.getOrDefault("port", "25565"))));
		Thread acceptor = new Thread(() -> server.acceptLoop(listen), "Server-Accept");
		acceptor.start();
		Log.info("server", "listening on " + listen.getLocalPort());
		server.console();
		acceptor.join(); // stdin closed: keep serving until killed or "quit"
	}

	private static void usage(String why) {
		System.err.println(why + "\nusage: GameServer --port P --players N [--max M] [--bind ADDR] "
				+ "[--https-port Q --https-dir DIR --keystore FILE --storepass PASS [--keypass PASS]]");
		System.exit(2);
	}

	// ---- console --------------------------------------------------------------------------------

	private void console() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.strip();
			if (line.isEmpty() || line.startsWith("#")) continue;
			int sp = line.indexOf(' ');
			String cmd = sp < 0 ? line : line.substring(0, sp);
			String rest = sp < 0 ? "" : line.substring(sp + 1).strip();
			try {
				switch (cmd) {
					case "players" -> {
						online = Integer.parseInt(rest);
						Log.info("server", "players " + online + "/" + max);
					}
					case "kick" -> kick(rest.isEmpty() ? "Kicked by an operator" : rest);
					case "open" -> {
						byte[] json = Files.readAllBytes(Paths.get(rest));
						arrival("OPEN " + rest, S_OPEN, new String(json, StandardCharsets.UTF_8).replace("\uFEFF", ""));
					}
					case "accept" -> arrival("ACCEPT", S_ACCEPT, rest);
					case "arrived" -> arrival("ARRIVED", S_ARRIVED, null);
					case "error" -> arrival("ERROR", S_ERROR, rest);
					case "close" -> arrival("CLOSE", S_CLOSE, null);
					case "quit", "stop" -> {
						Log.info("server", "stopping");
						System.exit(0);
					}
					default -> Log.info("server", "unknown command: " + cmd
							+ " (players N, kick <reason>, open <file.json>, accept <json>, arrived, error <text>, close, quit)");
				}
			} catch (IOException | RuntimeException e) {
				Log.info("server", cmd + " failed: " + e);
			}
		}
	}

	private synchronized Player current() {
		return play;
	}

	private void kick(String reason) throws IOException {
		Player p = current();
		if (p == null) {
			Log.info("server", "no play connection");
			return;
		}
		p.kicked = true;
		synchronized (p.out) {
			p.out.writeByte(2);
			p.out.writeUTF(reason);
			p.out.flush();
		}
		Log.info("server", "kicked " + p.name + ": " + reason);
		p.socket.close();
	}

	private void arrival(String what, int action, String text) throws IOException {
		Player p = current();
		if (p == null) {
			Log.info("server", "no play connection");
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bytes);
		data.writeByte(action);
		if (text != null) {
			byte[] b = text.getBytes(StandardCharsets.UTF_8);
			data.writeInt(b.length);
			data.write(b);
		}
		byte[] payload = bytes.toByteArray();
		synchronized (p.out) {
			p.out.writeByte(1);
			p.out.writeUTF(ARRIVAL);
			p.out.writeInt(payload.length);
			p.out.write(payload);
			p.out.flush();
		}
		Log.info("server", "sent " + what + " (" + payload.length + " bytes)");
	}

	// ---- connections ----------------------------------------------------------------------------

	private static final class Player {
		final Socket socket;
		final String name;
		final DataInputStream in;
		final DataOutputStream out;
		volatile boolean kicked;

		Player(Socket socket, String name, DataInputStream in, DataOutputStream out) {
			this.socket = socket;
			this.name = name;
			this.in = in;
			this.out = out;
		}
	}

	private void acceptLoop(ServerSocket listen) {
		while (true) {
			try {
				Socket s = listen.accept();
				Thread t = new Thread(() -> handle(s), "Server-Conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				Log.info("server", "accept failed: " + e);
			}
		}
	}

	private void handle(Socket s) {
		try (s) {
			s.setTcpNoDelay(true);
			s.setSoTimeout(10_000);
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			int kind = in.readUnsignedByte();
			if (kind == 'S') {
				// The counts sent here come only from the --players and --max options and the
				// console players command, never from who is connected, and go out as two ints; a
				// vanilla server reports its real player count in a JSON status response.
				int on = online, mx = max;
				out.writeInt(on);
				out.writeInt(mx);
				out.flush();
				Log.info("server", "status query from " + s.getInetAddress().getHostAddress() + ": " + on + "/" + mx);
			} else if (kind == 'P') {
				String name = in.readUTF();
				// Play connections get no read timeout and no keep-alives, whereas a vanilla
				// server keeps a read timeout and disconnects a client that stops answering its
				// keep-alive packets.
				s.setSoTimeout(0);
				Player p = new Player(s, name, in, out);
				synchronized (this) {
					// Only one play connection is ever admitted and max is never checked at login,
					// unlike a vanilla server, which admits players until it is full.
					if (play != null) {
						out.writeByte(2);
						out.writeUTF("Another player is already connected to this server");
						out.flush();
						Log.info("server", "refused " + name + ": " + play.name + " is connected");
						return;
					}
					play = p;
				}
				try {
					Thread.sleep(LOGIN_MS);
				} catch (InterruptedException e) {
					return;
				}
				out.writeByte(0);
				out.flush();
				Log.info("server", "play connection from " + name);
				try {
					playLoop(p);
				} finally {
					synchronized (this) {
						play = null;
					}
				}
			} else {
				Log.info("server", "unknown connection kind " + kind);
			}
		} catch (IOException e) {
			Log.info("server", "connection error: " + e);
		}
	}

	private void playLoop(Player p) {
		try {
			while (true) {
				int kind = p.in.readUnsignedByte();
				if (kind == 1) {
					String channel = p.in.readUTF();
					int n = p.in.readInt();
					// Payloads from the client may be up to 2 MiB (1 << 21 = 2,097,152 bytes),
					// while a vanilla server refuses serverbound custom payloads far smaller than
					// that.
					if (n < 0 || n > 1 << 21) throw new IOException("payload of " + n + " bytes");
					byte[] data = new byte[n];
					p.in.readFully(data);
					received(channel, data);
				} else if (kind == 3) {
					Log.info("server", p.name + " left");
					return;
				} else {
					throw new IOException("bad frame " + kind);
				}
			}
		} catch (EOFException e) {
			if (!p.kicked) Log.info("server", p.name + " lost connection");
		} catch (IOException e) {
			if (!p.kicked) Log.info("server", p.name + " lost connection: " + e);
		}
	}

	private void received(String channel, byte[] data) throws IOException {
		if (!ARRIVAL.equals(channel) || data.length == 0) {
			Log.info("server", "payload " + channel + " " + data.length + " bytes");
			return;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		int action = in.readByte();
		if (action == C_SHOWN) Log.info("server", "SHOWN");
		else if (action == C_CHOOSE) {
			int n = in.readInt();
			if (n < 0 || n > data.length) throw new IOException("bad string length " + n);
			Log.info("server", "CHOOSE " + new String(in.readNBytes(n), StandardCharsets.UTF_8));
		} else Log.info("server", "arrival action " + action + " (" + data.length + " bytes)");
	}

	// ---- https files ----------------------------------------------------------------------------

	private static void startHttps(InetAddress bind, int port, Path dir, String store, char[] storePass, char[] keyPass) throws Exception {
		KeyStore ks = KeyStore.getInstance(new File(store), storePass);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, keyPass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(bind, port), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		Path root = dir.toAbsolutePath().normalize();
		https.createContext("/", ex -> serve(ex, root));
		https.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "Server-Https");
			t.setDaemon(true);
			return t;
		}));
		https.start();
		Log.info("server", "https on " + https.getAddress().getPort() + " serving " + root);
	}

	private static void serve(HttpExchange ex, Path root) throws IOException {
		try {
			String method = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();
			Path file = root.resolve(path.replaceFirst("^/+", "")).normalize();
			int code;
			byte[] body = new byte[0];
			if (!method.equals("GET") && !method.equals("HEAD")) code = 405;
			else if (!file.startsWith(root) || !Files.isRegularFile(file)) code = 404;
			else {
				code = 200;
				body = Files.readAllBytes(file);
				ex.getResponseHeaders().set("Content-Type", contentType(file.getFileName().toString()));
			}
			boolean head = method.equals("HEAD") || code != 200;
			ex.sendResponseHeaders(code, head ? -1 : body.length);
			if (!head) {
				try (OutputStream out = ex.getResponseBody()) {
					out.write(body);
				}
			}
			Log.info("server", "https " + method + " " + path + " " + code + (code == 200 ? " " + body.length + " bytes" : ""));
		} finally {
			ex.close();
		}
	}

	private static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
		if (n.endsWith(".json")) return "application/json";
		if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
		return "application/octet-stream";
	}
}
