// Stand-in for Minecraft's WindowEventHandler (yarn net.minecraft.client.WindowEventHandler).
package net.minecraft;

public interface class_3678 {
	void method_15993();
}
