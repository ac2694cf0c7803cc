// Stand-in for Minecraft's InGameHud (yarn net.minecraft.client.gui.hud.InGameHud): only the title state the mod clears.
package net.minecraft;

public class class_329 {
	private final class_310 client;
	private long field_2032;
	private class_2561 title;
	private class_2561 subtitle;
	private int titleRemainTicks;

	public class_329(class_310 client) {
		this.client = client;
	}

	public void method_34003() {
		title = null;
		subtitle = null;
		titleRemainTicks = 0;
	}
}
