// Stand-in for Minecraft's ClientWorld (yarn net.minecraft.client.world.ClientWorld): the world the client is in; no content.
package net.minecraft;

import net.minecraft.stub.Log;

public class class_638 extends class_1937 {
	private final class_310 client;
	public boolean hardcore;

	public class_638(class_310 client) {
		this.client = client;
	}

	@Override
	public void method_8525() {
		Log.info("world", "disconnect");
		if (client.stubConnection != null) client.stubConnection.close();
	}
}
