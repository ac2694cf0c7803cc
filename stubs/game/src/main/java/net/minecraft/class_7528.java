// Stand-in for Minecraft's AbstractTextWidget (yarn net.minecraft.client.gui.widget.AbstractTextWidget): a widget that shows text.
package net.minecraft;

public abstract class class_7528 extends class_339 {
	private final class_327 textRenderer;
	private int textColor = 0xFFFFFFFF;

	public class_7528(int x, int y, int width, int height, class_2561 message, class_327 textRenderer) {
		super(x, y, width, height, message);
		this.textRenderer = textRenderer;
	}

	public class_7528 setTextColor(int textColor) {
		this.textColor = textColor;
		return this;
	}

	protected final class_327 getTextRenderer() {
		return this.textRenderer;
	}

	protected final int getTextColor() {
		return this.textColor;
	}

	@Override
	protected void method_47399(class_6382 builder) {
	}
}
