// Stand-in for Minecraft's InvalidIdentifierException (yarn net.minecraft.util.InvalidIdentifierException): thrown for a bad identifier.
package net.minecraft;

public class class_151 extends RuntimeException {
	public class_151(String message) {
		super(message);
	}
}
