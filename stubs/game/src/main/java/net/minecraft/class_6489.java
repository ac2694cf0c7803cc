// Stand-in for Minecraft's GameVersion (yarn net.minecraft.GameVersion): the running game's version.
package net.minecraft;

public interface class_6489 {
	/** getName() */
	String method_48019();
}
