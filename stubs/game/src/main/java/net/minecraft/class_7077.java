// Stand-in for Minecraft's PressableTextWidget (yarn net.minecraft.client.gui.widget.PressableTextWidget): a text link, underlined when selected.
package net.minecraft;

public class class_7077 extends class_4185 {
	private final class_327 textRenderer;

	public class_7077(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress, class_327 textRenderer) {
		super(x, y, width, height, message, onPress, field_40754);
		this.textRenderer = textRenderer;
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		int color = 0xFFFFFF | Math.round(this.alpha * 255.0F) << 24;
		context.method_51439(this.textRenderer, this.method_25369(), this.method_46426(), this.method_46427(), color, true);
		// Draws a one-pixel bar under the text; vanilla instead draws the text itself in
		// underlined style.
		if (this.method_25367()) {
			int w = this.textRenderer.method_27525(this.method_25369());
			int y = this.method_46427() + this.textRenderer.field_2000 - 1;
			context.method_25294(this.method_46426(), y, this.method_46426() + w, y + 1, color);
		}
	}
}
