// Stand-in for Minecraft's RenderLayer (yarn net.minecraft.client.render.RenderLayer): a named layer; the stand-in only records the name.
package net.minecraft;

public class class_1921 {
	private static final class_1921 GUI = new class_1921("gui");
	private static final class_1921 GUI_OVERLAY = new class_1921("gui_overlay");

	private final String name;

	protected class_1921(String name) {
		this.name = name;
	}

	/** getGui */
	public static class_1921 method_51784() {
		return GUI;
	}

	/** getGuiOverlay */
	public static class_1921 method_51785() {
		return GUI_OVERLAY;
	}

	@Override
	public String toString() {
		return name;
	}
}
