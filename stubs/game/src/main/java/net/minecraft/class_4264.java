// Stand-in for Minecraft's PressableWidget (yarn net.minecraft.client.gui.widget.PressableWidget): a widget pressed by click or enter/space; draws a plain button.
package net.minecraft;

public abstract class class_4264 extends class_339 {
	public class_4264(int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
	}

	public abstract void method_25306();

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		int x = this.method_46426(), y = this.method_46427();
		// Flat filled rectangles here, where Minecraft draws the button sprite textures.
		int fill = !this.field_22763 ? 0xFF2A2A2A : this.method_25367() ? 0xFF8C8C8C : 0xFF6F6F6F;
		context.method_25294(x, y, x + this.field_22758, y + this.field_22759, 0xFF000000);
		context.method_25294(x + 1, y + 1, x + this.field_22758 - 1, y + this.field_22759 - 1, fill);
		int color = this.field_22763 ? 0xFFFFFF : 0xA0A0A0;
		this.method_48589(context, class_310.method_1551().field_1772, color | Math.round(this.alpha * 255.0F) << 24);
	}

	/** drawMessage: the label centred in the button. */
	public void method_48589(class_332 context, class_327 textRenderer, int color) {
		class_2561 message = this.method_25369();
		// Centred with no clipping here; Minecraft scrolls a label too wide for the button.
		int x = this.method_46426() + (this.field_22758 - textRenderer.method_27525(message)) / 2;
		int y = this.method_46427() + (this.field_22759 - 8) / 2;
		context.method_51439(textRenderer, message, x, y, color, true);
	}

	@Override
	public void method_25348(double mouseX, double mouseY) {
		this.method_25306();
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (!this.field_22763 || !this.field_22764) return false;
		if (keyCode == 257 || keyCode == 32 || keyCode == 335) {
			this.method_25354(class_310.method_1551().method_1483());
			this.method_25306();
			return true;
		}
		return false;
	}

	@Override
	protected void method_47399(class_6382 builder) {
		builder.method_37034(class_6381.field_33788, this.method_25369());
	}
}
