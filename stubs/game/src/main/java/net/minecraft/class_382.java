// Stand-in for Minecraft's GlyphRenderer (yarn net.minecraft.client.font.GlyphRenderer): a glyph placed in an atlas.
package net.minecraft;

public class class_382 {
	private final class_380 atlas;
	private final int slot;

	public class_382(class_380 atlas, int slot) {
		this.atlas = atlas;
		this.slot = slot;
	}

	public class_380 stubAtlas() {
		return atlas;
	}

	public int stubSlot() {
		return slot;
	}
}
