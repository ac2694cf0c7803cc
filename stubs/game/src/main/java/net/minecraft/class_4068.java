// Stand-in for Minecraft's Drawable (yarn net.minecraft.client.gui.Drawable): something drawn each frame.
package net.minecraft;

public interface class_4068 {
	void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
