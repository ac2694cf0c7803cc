// Stand-in for Minecraft's RenderableGlyph (yarn net.minecraft.client.font.RenderableGlyph): a glyph bitmap waiting for an atlas slot.
package net.minecraft;

public interface class_383 {
	int getWidth();

	int getHeight();

	boolean hasColor();
}
