// Stand-in for Minecraft's World (yarn net.minecraft.world.World).
package net.minecraft;

public abstract class class_1937 {
	public void method_8525() {
	}
}
