// Stand-in for Minecraft's NativeImage (yarn net.minecraft.client.texture.NativeImage): pixels read with ImageIO, kept in memory; upload records nothing.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class class_1011 implements AutoCloseable {
	private final class_1012 format;
	private final int width;
	private final int height;
	/**
	 * Pixels live on the Java heap here and useStb is ignored; Minecraft allocates them in native
	 * memory, choosing the allocator by useStb.
	 */
	private int[] pixels; // ABGR like vanilla's RGBA memory layout read as little-endian ints

	public class_1011(int width, int height, boolean useStb) {
		this(class_1012.field_4997, width, height, useStb);
	}

	public class_1011(class_1012 format, int width, int height, boolean useStb) {
		if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
		this.format = format;
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	/** read(InputStream) */
	public static class_1011 method_4309(InputStream stream) throws IOException {
		return method_4310(class_1012.field_4997, stream);
	}

	/** read(Format, InputStream) */
	public static class_1011 method_4310(class_1012 format, InputStream stream) throws IOException {
		byte[] bytes = stream.readAllBytes();
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
		if (img == null) throw new IOException("Could not load image: unsupported or corrupt data (" + bytes.length + " bytes)");
		class_1011 out = new class_1011(format == null ? class_1012.field_4997 : format, img.getWidth(), img.getHeight(), true);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				int argb = img.getRGB(x, y);
				out.pixels[y * out.width + x] = (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16);
			}
		}
		return out;
	}

	public class_1012 method_4318() {
		return format;
	}

	/** getWidth */
	public int method_4307() {
		return width;
	}

	/** getHeight */
	public int method_4323() {
		return height;
	}

	/** getColor (ABGR) */
	public int method_4315(int x, int y) {
		check();
		if (x < 0 || y < 0 || x >= width || y >= height) throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
		return pixels[y * width + x];
	}

	/** setColor (ABGR) */
	public void method_4305(int x, int y, int color) {
		check();
		if (x < 0 || y < 0 || x >= width || y >= height) throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
		pixels[y * width + x] = color;
	}

	/** upload(level, offsetX, offsetY, skipPixels, skipRows, width, height, blur, clamp, mipmap, close): no GPU here */
	public void method_22619(int level, int offsetX, int offsetY, int unpackSkipPixels, int unpackSkipRows, int width, int height,
			boolean blur, boolean clamp, boolean mipmap, boolean close) {
		check();
		if (unpackSkipPixels + width > this.width || unpackSkipRows + height > this.height) {
			throw new IllegalArgumentException("upload region outside of image: " + width + "x" + height + " of " + this.width + "x" + this.height);
		}
		if (close) close();
	}

	public boolean stubClosed() {
		return pixels == null;
	}

	private void check() {
		if (pixels == null) throw new IllegalStateException("Image is not allocated.");
	}

	@Override
	public void close() {
		pixels = null;
	}

	/** Format */
	public enum class_1012 {
		/**
		 * Only one four-channel format exists in this stub; Minecraft's enum also has three-, two-
		 * and one-channel formats.
		 */
		field_4997(4);

		private final int channelCount;

		class_1012(int channelCount) {
			this.channelCount = channelCount;
		}

		public int method_4335() {
			return channelCount;
		}
	}
}
