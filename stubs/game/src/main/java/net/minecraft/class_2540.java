// Stand-in for Minecraft's PacketByteBuf (yarn net.minecraft.network.PacketByteBuf): a growable byte array with reader/writer indices; no netty.
package net.minecraft;

import java.util.Arrays;

public class class_2540 {
	private byte[] data;
	private int readerIndex;
	private int writerIndex;

	public class_2540() {
		this.data = new byte[64];
	}

	/** Stand-in: a buffer holding these bytes, ready to read. */
	public class_2540(byte[] bytes) {
		this.data = bytes.clone();
		this.writerIndex = bytes.length;
	}

	public int readableBytes() {
		return writerIndex - readerIndex;
	}

	public int readerIndex() {
		return readerIndex;
	}

	public int writerIndex() {
		return writerIndex;
	}

	public byte readByte() {
		need(1);
		return data[readerIndex++];
	}

	public class_2540 writeByte(int b) {
		grow(1);
		data[writerIndex++] = (byte) b;
		return this;
	}

	public class_2540 method_52979(byte[] dst) {
		need(dst.length);
		System.arraycopy(data, readerIndex, dst, 0, dst.length);
		readerIndex += dst.length;
		return this;
	}

	public class_2540 method_52983(byte[] src) {
		grow(src.length);
		System.arraycopy(src, 0, data, writerIndex, src.length);
		writerIndex += src.length;
		return this;
	}

	/** Stand-in: the unread bytes (what goes on the wire). */
	public byte[] stubReadableCopy() {
		return Arrays.copyOfRange(data, readerIndex, writerIndex);
	}

	private void need(int n) {
		if (readableBytes() < n) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + n + ") exceeds writerIndex(" + writerIndex + ")");
	}

	private void grow(int n) {
		if (writerIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n));
	}
}
