// Stand-in for Minecraft's Overlay (yarn net.minecraft.client.gui.screen.Overlay): drawn over the screen, blocks input.
package net.minecraft;

public abstract class class_4071 implements class_4068 {
	public boolean method_18640() {
		return true;
	}
}
