// Stand-in (not Minecraft): the client's play connection to the stand-in game server (replaces ClientConnection + netty).
package net.minecraft.stub.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_8710;
import net.minecraft.stub.Log;

/**
 * Wire protocol (DataInput/DataOutputStream over TCP). The client writes one byte: 'S' = status (server answers
 * int online, int max and closes) or 'P' = play + writeUTF(username) (server answers byte 0 = ok, or byte 2 +
 * writeUTF(reason) = refused). Then frames both ways: 1 + UTF channel + int length + bytes = custom payload;
 * 2 + UTF reason = kick (server to client, then close); 3 = client leaving.
 */
public final class PlayConnection implements PacketSender {
	public static final int FRAME_PAYLOAD = 1, FRAME_KICK = 2, FRAME_LEAVE = 3;
	public static final int MAX_PAYLOAD = 1 << 21;
	private static final int CONNECT_TIMEOUT_MS = 5000;

	/** The server refused the play connection; the message is its reason. */
	public static final class Refused extends IOException {
		public Refused(String reason) {
			super(reason);
		}
	}

	private final Socket socket;
	private final DataInputStream in;
	private final DataOutputStream out;
	private final String host;
	private final int port;
	private final String username;
	private final class_634 handler = new class_634(this);
	private volatile boolean open = true;
	private volatile boolean closedLocally;

	private PlayConnection(Socket socket, DataInputStream in, DataOutputStream out, String host, int port, String username) {
		this.socket = socket;
		this.in = in;
		this.out = out;
		this.host = host;
		this.port = port;
		this.username = username;
	}

	/** Connects and logs in (blocking: call off the client thread). Throws {@link Refused} with the server's reason. */
	public static PlayConnection open(String host, int port, String username) throws IOException {
		Socket s = new Socket();
		PlayConnection conn;
		try {
			s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
			s.setTcpNoDelay(true);
			s.setSoTimeout(10_000);
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			out.writeByte('P');
			out.writeUTF(username);
			out.flush();
			int answer = in.readUnsignedByte();
			if (answer == FRAME_KICK) throw new Refused(in.readUTF());
			if (answer != 0) throw new IOException("Bad login answer " + answer);
			s.setSoTimeout(0);
			conn = new PlayConnection(s, in, out, host, port, username);
		} catch (IOException | RuntimeException e) {
			try {
				s.close();
			} catch (IOException ignored) {
			}
			throw e;
		}
		Log.info("net", "connected " + host + ":" + port);
		Thread reader = new Thread(conn::readLoop, "Stub-Net-Reader");
		reader.setDaemon(true);
		reader.start();
		return conn;
	}

	/** One status query: {online, max}. */
	public static int[] queryStatus(String host, int port, int timeoutMs) throws IOException {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(host, port), timeoutMs);
			s.setSoTimeout(timeoutMs);
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			out.writeByte('S');
			out.flush();
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			int online = in.readInt();
			int max = in.readInt();
			return new int[] {online, max};
		}
	}

	public boolean isOpen() {
		return open;
	}

	public String host() {
		return host;
	}

	public int port() {
		return port;
	}

	public String username() {
		return username;
	}

	public class_634 handler() {
		return handler;
	}

	public void send(String channel, byte[] data) {
		if (!open) {
			Log.info("payload", "send " + channel + " dropped: not connected");
			return;
		}
		try {
			synchronized (out) {
				out.writeByte(FRAME_PAYLOAD);
				out.writeUTF(channel);
				out.writeInt(data.length);
				out.write(data);
				out.flush();
			}
			Log.info("payload", "send " + channel + " " + data.length + " bytes");
		} catch (IOException e) {
			Log.info("payload", "send " + channel + " failed: " + e.getMessage());
			closeSocket(); // the reader notices and reports the loss
		}
	}

	/** Encodes with the codec registered for the payload's id (C2S) and sends it. */
	@Override
	public void sendPacket(class_8710 payload) {
		send(payload.method_56479().toString(), PayloadTypeRegistry.playC2S().stubEncode(payload));
	}

	/** Leaves (local close): tells the server, closes; never reported as a lost connection. */
	public void close() {
		closedLocally = true;
		if (!open) return;
		open = false;
		try {
			synchronized (out) {
				out.writeByte(FRAME_LEAVE);
				out.flush();
			}
		} catch (IOException ignored) {
		}
		closeSocket();
		Log.info("net", "closed " + host + ":" + port);
	}

	private void readLoop() {
		String reason;
		try {
			while (true) {
				int kind = in.readUnsignedByte();
				if (kind == FRAME_PAYLOAD) {
					String channel = in.readUTF();
					int n = in.readInt();
					if (n < 0 || n > MAX_PAYLOAD) throw new IOException("Payload " + channel + " of " + n + " bytes");
					byte[] data = new byte[n];
					in.readFully(data);
					receive(channel, data);
				} else if (kind == FRAME_KICK) {
					String kick = in.readUTF();
					if (closedLocally) return;
					Log.info("net", "kicked: " + kick);
					lost(kick);
					return;
				} else {
					throw new IOException("Bad frame " + kind);
				}
			}
		} catch (EOFException e) {
			reason = "End of stream";
		} catch (IOException e) {
			reason = "Internal Exception: " + e;
		}
		if (closedLocally) return;
		Log.info("net", "connection lost: " + reason);
		lost(reason);
	}

	private void receive(String channel, byte[] data) {
		Log.info("payload", "recv " + channel + " " + data.length + " bytes");
		try {
			class_8710 payload = PayloadTypeRegistry.playS2C().stubDecode(channel, data);
			if (payload == null) {
				Log.info("payload", "recv " + channel + " ignored: no codec registered");
			} else if (!ClientPlayNetworking.stubReceive(payload)) {
				Log.info("payload", "recv " + channel + " ignored: no receiver");
			}
		} catch (RuntimeException e) {
			Log.info("payload", "recv " + channel + " failed: " + e);
		}
	}

	private void lost(String reason) {
		boolean wasOpen = open;
		open = false;
		closeSocket();
		if (!wasOpen || closedLocally) return;
		class_310 client = class_310.method_1551();
		if (client == null) return;
		class_2561 text = class_2561.method_43470(reason);
		client.execute(() -> client.stubConnectionLost(text));
	}

	private void closeSocket() {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}
}
