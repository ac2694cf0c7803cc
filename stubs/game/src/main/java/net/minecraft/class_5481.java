// Stand-in for Minecraft's OrderedText (yarn net.minecraft.text.OrderedText): a sequence of styled code points, ready to draw.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
	class_5481 field_26385 = visitor -> true;

	/** Walks the code points; false if the visitor stopped early. */
	boolean accept(class_5224 visitor);
}
