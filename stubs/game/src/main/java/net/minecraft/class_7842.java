// Stand-in for Minecraft's TextWidget (yarn net.minecraft.client.gui.widget.TextWidget): one line of text, aligned in its box, trimmed with "..." when too long.
package net.minecraft;

public class class_7842 extends class_7528 {
	private float horizontalAlignment = 0.5F;

	public class_7842(class_2561 message, class_327 textRenderer) {
		this(0, 0, textRenderer.method_27525(message), textRenderer.field_2000, message, textRenderer);
	}

	public class_7842(int width, int height, class_2561 message, class_327 textRenderer) {
		this(0, 0, width, height, message, textRenderer);
	}

	public class_7842(int x, int y, int width, int height, class_2561 message, class_327 textRenderer) {
		super(x, y, width, height, message, textRenderer);
		this.field_22763 = false;
	}

	public class_7842 alignLeft() {
		this.horizontalAlignment = 0.0F;
		return this;
	}

	public class_7842 alignCenter() {
		this.horizontalAlignment = 0.5F;
		return this;
	}

	public class_7842 alignRight() {
		this.horizontalAlignment = 1.0F;
		return this;
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		class_327 tr = this.getTextRenderer();
		class_2561 text = this.method_25369();
		int w = this.method_25368();
		int tw = tr.method_27525(text);
		int y = this.method_46427() + (this.method_25364() - tr.field_2000) / 2;
		if (tw > w) {
			class_2561 ellipsis = class_2561.method_43470("...");
			class_5348 trimmed = tr.method_1714(text, Math.max(0, w - tr.method_27525(ellipsis)));
			// The trimmed line is rebuilt from its plain string, so in this stub it loses the
			// text's style; Minecraft keeps the style by joining the trimmed text with the
			// ellipsis.
			class_2561 shown = class_2561.method_43470(trimmed.getString() + "...");
			context.method_51439(tr, shown, this.method_46426(), y, this.getTextColor(), true);
		} else {
			int x = this.method_46426() + Math.round(this.horizontalAlignment * (w - tw));
			context.method_51439(tr, text, x, y, this.getTextColor(), true);
		}
	}
}
