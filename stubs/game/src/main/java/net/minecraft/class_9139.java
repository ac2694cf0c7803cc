// Stand-in for Minecraft's PacketCodec (yarn net.minecraft.network.codec.PacketCodec): decodes a value from a buffer, encodes one into it.
package net.minecraft;

public interface class_9139<B, V> {
	V decode(B buf);

	void encode(B buf, V value);
}
