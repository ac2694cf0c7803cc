// Stand-in for Minecraft's MultiplayerServerListPinger (yarn net.minecraft.client.network.MultiplayerServerListPinger): real status queries to the stand-in server.
package net.minecraft;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.stub.Log;
import net.minecraft.stub.net.PlayConnection;

public class class_644 {
	private static final int TIMEOUT_MS = 5000;
	private final List<Thread> pending = new ArrayList<>();

	public class_644() {}

	/** Queries the entry's address on a background thread; on an answer fills players and ping, then runs pingCallback. Unreachable: players stay as they were. */
	public void method_3003(class_642 entry, Runnable saver, Runnable pingCallback) throws UnknownHostException {
		class_639 address = class_639.method_2950(entry.field_3761);
		Thread t = new Thread(() -> {
			long start = System.nanoTime();
			try {
				int[] status = PlayConnection.queryStatus(address.method_2952(), address.method_2954(), TIMEOUT_MS);
				entry.field_41861 = new class_2926.class_2927(status[1], status[0], List.of());
				entry.field_3758 = (System.nanoTime() - start) / 1_000_000L;
				Log.info("net", "status " + address + " " + status[0] + "/" + status[1]);
				pingCallback.run();
			} catch (IOException e) {
				entry.field_3758 = -1L;
				Log.info("net", "status " + address + " failed: " + e);
			}
		}, "Server Pinger");
		t.setDaemon(true);
		synchronized (pending) {
			pending.add(t);
		}
		t.start();
	}

	public void method_3000() {
		synchronized (pending) {
			pending.removeIf(t -> !t.isAlive());
		}
	}
}
