// Stand-in for Mojang's TextureUtil (com.mojang.blaze3d.platform.TextureUtil): texture ids from a counter; no GPU.
package com.mojang.blaze3d.platform;

import java.util.concurrent.atomic.AtomicInteger;

public class TextureUtil {
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	public static int generateTextureId() {
		return NEXT_ID.getAndIncrement();
	}

	/**
	 * Releases nothing in this stub, unlike Minecraft, where the id's GL texture is deleted.
	 */
	public static void releaseTextureId(int id) {
	}

	public static void prepareImage(int id, int width, int height) {
		prepareImage(id, 0, width, height);
	}

	public static void prepareImage(int id, int maxLevel, int width, int height) {
		if (id <= 0 || maxLevel < 0 || width <= 0 || height <= 0) {
			throw new IllegalArgumentException("prepareImage id=" + id + " levels=" + maxLevel + " size=" + width + "x" + height);
		}
	}
}
