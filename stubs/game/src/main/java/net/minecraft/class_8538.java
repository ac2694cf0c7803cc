// Stand-in for Minecraft's TextRenderLayerSet (yarn net.minecraft.client.font.TextRenderLayerSet): which atlas texture a glyph set draws from.
package net.minecraft;

public final class class_8538 {
	private final class_2960 textureId;
	private final boolean intensity;

	private class_8538(class_2960 textureId, boolean intensity) {
		this.textureId = textureId;
		this.intensity = intensity;
	}

	/** of(Identifier): colour glyphs */
	public static class_8538 of(class_2960 textureId) {
		return new class_8538(textureId, false);
	}

	/** ofIntensity(Identifier): single-channel glyphs */
	public static class_8538 ofIntensity(class_2960 textureId) {
		return new class_8538(textureId, true);
	}

	public class_2960 stubTextureId() {
		return textureId;
	}

	public boolean stubIntensity() {
		return intensity;
	}
}
