// Stand-in for Minecraft's ConnectScreen (yarn net.minecraft.client.gui.screen.multiplayer.ConnectScreen): connects off-thread, then terrain, then the world; a failure shows the disconnected screen.
package net.minecraft;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.stub.Gui;
import net.minecraft.stub.Log;
import net.minecraft.stub.net.PlayConnection;

public class class_412 extends class_437 {
	private static final AtomicInteger CONNECTOR_THREADS_COUNT = new AtomicInteger(0);
	/** How long the stand-in "downloads terrain" after joining. */
	private static final long TERRAIN_MS = 1500L;
	private volatile boolean connectingCancelled;
	private final class_437 parent;
	private class_2561 field_2413 = class_2561.method_43471("connect.connecting");
	private final class_2561 failureErrorMessage;

	private class_412(class_437 parent, class_2561 failureErrorMessage) {
		super(class_2561.method_43473());
		this.parent = parent;
		this.failureErrorMessage = failureErrorMessage;
	}

	public static void method_36877(class_437 screen, class_310 client, class_639 address, class_642 info, boolean quickPlay, class_9112 cookieStorage) {
		if (client.field_1755 instanceof class_412) {
			Log.info("net", "attempt to connect while already connecting");
			return;
		}
		class_412 connectScreen = new class_412(screen, class_2561.method_43471(quickPlay ? "quickplay.error.title" : "connect.failed"));
		client.method_18099();
		client.method_1507(connectScreen);
		connectScreen.connect(client, address, info);
	}

	private void connect(class_310 client, class_639 address, class_642 info) {
		String host = address.method_2952();
		int port = address.method_2954();
		Log.info("net", "connecting to " + host + ":" + port);
		Thread thread = new Thread(() -> {
			PlayConnection conn;
			try {
				conn = PlayConnection.open(host, port, client.stubUsername());
			} catch (IOException e) {
				if (this.connectingCancelled) return;
				String message = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
				Log.info("net", "connect failed: " + message);
				client.execute(() -> client.method_1507(new class_419(this.parent, this.failureErrorMessage,
						new class_9812(class_2561.method_43470(message)))));
				return;
			}
			client.execute(() -> {
				if (this.connectingCancelled) {
					conn.close();
					return;
				}
				// Here the world is joined directly and the terrain screen only waits a fixed
				// TERRAIN_MS after that, while Minecraft's ConnectScreen performs the handshake
				// and login over its network connection and does not open the terrain screen
				// itself.
				client.stubJoinWorld(conn);
				long readyAt = class_156.method_658() + TERRAIN_MS;
				client.method_1507(new class_434(() -> client.field_1687 != null && class_156.method_658() >= readyAt,
						class_434.class_9678.OTHER));
			});
		}, "Server Connector #" + CONNECTOR_THREADS_COUNT.incrementAndGet());
		thread.setDaemon(true);
		thread.start();
	}

	/** setStatus */
	private void setStatus(class_2561 status) {
		this.field_2413 = status;
	}

	@Override
	protected void method_25426() {
		this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), button -> {
			this.connectingCancelled = true;
			this.setStatus(class_2561.method_43471("connect.aborted"));
			this.field_22787.method_1507(this.parent);
		}).method_46434(this.field_22789 / 2 - 100, this.field_22790 / 4 + 120 + 12, 200, 20).method_46431());
	}

	@Override
	public boolean method_25422() {
		return false;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		Gui.centered(context, this.field_22793, this.field_2413, this.field_22789 / 2, this.field_22790 / 2 - 50, 0xFFFFFFFF);
	}
}
