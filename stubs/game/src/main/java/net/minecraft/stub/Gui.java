// Stand-in helper (not Minecraft): centred and wrapped text for the stand-in vanilla screens (DrawContext's drawCenteredTextWithShadow, MultilineText).
package net.minecraft.stub;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

public final class Gui {
	private Gui() {
	}

	public static void centered(class_332 context, class_327 tr, class_2561 text, int centerX, int y, int color) {
		context.method_51439(tr, text, centerX - tr.method_27525(text) / 2, y, color, true);
	}

	/** Draws the text wrapped to maxWidth, each line centred; returns the y below the last line. */
	public static int wrapped(class_332 context, class_327 tr, class_2561 text, int centerX, int y, int maxWidth, int color) {
		for (class_5481 line : tr.method_1728(text, maxWidth)) {
			context.method_51430(tr, line, centerX - tr.method_30880(line) / 2, y, color, true);
			y += tr.field_2000;
		}
		return y;
	}
}
