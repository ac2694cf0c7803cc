// Stand-in for Minecraft's GlyphAtlasTexture (yarn net.minecraft.client.font.GlyphAtlasTexture): a 256x256 glyph atlas; keeps a list of every atlas made, with its filter.
package net.minecraft;

import com.mojang.blaze3d.platform.TextureUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class class_380 extends class_1044 {
	private static final int SIZE = 256;
	private static final List<class_380> ATLASES = new ArrayList<>();

	private final class_8538 textRenderLayers;
	private final boolean hasColor;
	private int usedSlots;
	private int capacity = -1;

	public class_380(class_8538 textRenderLayers, boolean hasColor) {
		this.textRenderLayers = textRenderLayers;
		this.hasColor = hasColor;
		TextureUtil.prepareImage(method_4624(), SIZE, SIZE);
		synchronized (ATLASES) {
			ATLASES.add(this);
		}
	}

	@Override
	public void method_4625(class_3300 manager) {
	}

	/** A slot for the glyph, or null when the glyph's kind differs or the atlas is full. */
	@Nullable
	public class_382 stubSlot(class_383 glyph) {
		if (glyph.hasColor() != hasColor) return null;
		if (capacity < 0) capacity = (SIZE / (glyph.getWidth() + 1)) * (SIZE / (glyph.getHeight() + 1));
		if (usedSlots >= capacity) return null;
		return new class_382(this, usedSlots++);
	}

	public class_8538 stubLayers() {
		return textRenderLayers;
	}

	@Override
	public void close() {
		method_4528();
	}

	/** One line per atlas ever made: "<atlas id> <class> bilinear=<b> mipmap=<b> glyphs=<n>". */
	public static List<String> stubAtlases() {
		List<String> out = new ArrayList<>();
		synchronized (ATLASES) {
			for (class_380 a : ATLASES) {
				out.add(a.textRenderLayers.stubTextureId() + " " + a.getClass().getSimpleName() + " bilinear=" + a.field_5205
						+ " mipmap=" + a.field_5206 + " glyphs=" + a.usedSlots);
			}
		}
		return out;
	}
}
