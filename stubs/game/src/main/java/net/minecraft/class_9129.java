// Stand-in for Minecraft's RegistryByteBuf (yarn net.minecraft.network.RegistryByteBuf): a PacketByteBuf; no registries attached.
package net.minecraft;

public class class_9129 extends class_2540 {
	public class_9129() {
		super();
	}

	/** Stand-in: a buffer holding these bytes, ready to read. */
	public class_9129(byte[] bytes) {
		super(bytes);
	}
}
