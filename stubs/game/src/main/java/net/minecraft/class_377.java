// Stand-in for Minecraft's FontStorage (yarn net.minecraft.client.font.FontStorage): one font's glyphs, placed in glyph atlases it creates on demand.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class class_377 implements AutoCloseable {
	@Nullable private final class_1060 textureManager;
	private final class_2960 field_2246;
	private final List<class_380> glyphAtlases = new ArrayList<>();
	private final Map<Integer, class_382> glyphRenderers = new HashMap<>();

	public class_377(class_1060 textureManager, class_2960 id) {
		this.textureManager = textureManager;
		this.field_2246 = id;
	}

	public class_2960 stubId() {
		return field_2246;
	}

	/** The glyph renderer of a code point (the stand-in's glyphs are all 6x9 single-channel bitmaps). */
	public class_382 stubGlyphRenderer(int codePoint) {
		class_382 r = glyphRenderers.get(codePoint);
		if (r == null) {
			r = method_2012(new class_383() {
				@Override public int getWidth() { return class_327.GLYPH_ADVANCE; }
				@Override public int getHeight() { return 9; }
				@Override public boolean hasColor() { return false; }
			});
			glyphRenderers.put(codePoint, r);
		}
		return r;
	}

	/** getGlyphRenderer(RenderableGlyph): a slot in an existing atlas, else a new atlas "<font id>/<n>" registered with the texture manager. */
	private class_382 method_2012(class_383 glyph) {
		for (class_380 atlas : glyphAtlases) {
			class_382 r = atlas.stubSlot(glyph);
			if (r != null) return r;
		}
		class_2960 atlasId = field_2246.method_45138("/" + glyphAtlases.size());
		boolean color = glyph.hasColor();
		class_8538 layers = color ? class_8538.of(atlasId) : class_8538.ofIntensity(atlasId);
		class_380 atlas = new class_380(layers, color);
		glyphAtlases.add(atlas);
		if (textureManager != null) textureManager.method_4616(atlasId, atlas);
		return atlas.stubSlot(glyph);
	}

	@Override
	public void close() {
		for (class_380 atlas : glyphAtlases) atlas.close();
		glyphAtlases.clear();
		glyphRenderers.clear();
	}
}
