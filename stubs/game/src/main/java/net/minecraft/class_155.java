// Stand-in for Minecraft's SharedConstants (yarn net.minecraft.SharedConstants): the game version.
package net.minecraft;

public final class class_155 {
	/**
	 * Fixed here; Minecraft reports the running game's version.
	 */
	private static final class_6489 VERSION = () -> "1.21.1";

	private class_155() {}

	public static class_6489 method_16673() {
		return VERSION;
	}
}
