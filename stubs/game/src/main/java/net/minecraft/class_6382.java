// Stand-in for Minecraft's NarrationMessageBuilder (yarn net.minecraft.client.gui.screen.narration.NarrationMessageBuilder): collects narration texts.
package net.minecraft;

public interface class_6382 {
	void method_37034(class_6381 part, class_2561 text);
}
