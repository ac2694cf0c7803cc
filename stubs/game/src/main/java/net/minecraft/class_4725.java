// Stand-in for Minecraft's MipmapHelper (yarn net.minecraft.client.texture.MipmapHelper): builds a mip chain by averaging 2x2 pixels.
package net.minecraft;

public final class class_4725 {
	private class_4725() {}

	/** getMipmapLevelsImages(originals, mipmap): level 0 plus mipmap smaller levels */
	public static class_1011[] method_24102(class_1011[] originals, int mipmap) {
		if (mipmap + 1 <= originals.length) return originals;
		class_1011[] out = new class_1011[mipmap + 1];
		out[0] = originals[0];
		for (int level = 1; level <= mipmap; level++) {
			if (level < originals.length) {
				out[level] = originals[level];
				continue;
			}
			class_1011 prev = out[level - 1];
			int w = Math.max(1, prev.method_4307() >> 1), h = Math.max(1, prev.method_4323() >> 1);
			class_1011 next = new class_1011(w, h, false);
			for (int x = 0; x < w; x++) {
				for (int y = 0; y < h; y++) {
					int x0 = Math.min(prev.method_4307() - 1, x * 2), x1 = Math.min(prev.method_4307() - 1, x * 2 + 1);
					int y0 = Math.min(prev.method_4323() - 1, y * 2), y1 = Math.min(prev.method_4323() - 1, y * 2 + 1);
					next.method_4305(x, y, average(prev.method_4315(x0, y0), prev.method_4315(x1, y0), prev.method_4315(x0, y1), prev.method_4315(x1, y1)));
				}
			}
			out[level] = next;
		}
		return out;
	}

	private static int average(int a, int b, int c, int d) {
		int out = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			// A linear rounded mean of each 8-bit channel here, where Minecraft blends colours
			// gamma-weighted and handles transparent pixels apart.
			int sum = ((a >>> shift) & 0xFF) + ((b >>> shift) & 0xFF) + ((c >>> shift) & 0xFF) + ((d >>> shift) & 0xFF);
			out |= ((sum + 2) / 4) << shift;
		}
		return out;
	}
}
