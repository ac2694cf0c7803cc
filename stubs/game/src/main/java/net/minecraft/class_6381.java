// Stand-in for Minecraft's NarrationPart (yarn net.minecraft.client.gui.screen.narration.NarrationPart): which part of a narration a text fills.
package net.minecraft;

public enum class_6381 {
	field_33788
}
