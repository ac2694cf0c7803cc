// Stand-in for Minecraft's ClientPlayNetworkHandler (yarn net.minecraft.client.network.ClientPlayNetworkHandler): only a handle on the stand-in connection.
package net.minecraft;

import net.minecraft.stub.net.PlayConnection;

public class class_634 {
	private final PlayConnection connection;

	public class_634(PlayConnection connection) {
		this.connection = connection;
	}

	/** Stand-in: the play connection this handler belongs to. */
	public PlayConnection stubConnection() {
		return connection;
	}
}
