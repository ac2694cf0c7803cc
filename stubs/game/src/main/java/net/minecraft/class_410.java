// Stand-in for Minecraft's ConfirmScreen (yarn net.minecraft.client.gui.screen.ConfirmScreen): a question with yes/no buttons that answer a callback.
package net.minecraft;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.stub.Gui;

public class class_410 extends class_437 {
	private final class_2561 message;
	protected class_2561 yesText;
	protected class_2561 noText;
	protected final BooleanConsumer callback;
	private final List<class_4185> buttons = new ArrayList<>();
	private int buttonEnableTimer;
	private int buttonsY;

	public class_410(BooleanConsumer callback, class_2561 title, class_2561 message) {
		this(callback, title, message, class_2561.method_43471("gui.yes"), class_2561.method_43471("gui.no"));
	}

	public class_410(BooleanConsumer callback, class_2561 title, class_2561 message, class_2561 yesText, class_2561 noText) {
		super(title);
		this.callback = callback;
		this.message = message;
		this.yesText = yesText;
		this.noText = noText;
	}

	@Override
	protected void method_25426() {
		super.method_25426();
		int lines = this.field_22793.method_1728(this.message, this.field_22789 - 50).size();
		this.buttonsY = Math.max(this.field_22790 / 6 + 96, Math.min(this.field_22790 - 24, 90 + lines * this.field_22793.field_2000 + 20));
		this.buttons.clear();
		this.addButtons(this.buttonsY);
	}

	protected void addButtons(int y) {
		this.addButton(class_4185.method_46430(this.yesText, button -> this.callback.accept(true))
				.method_46434(this.field_22789 / 2 - 155, y, 150, 20).method_46431());
		this.addButton(class_4185.method_46430(this.noText, button -> this.callback.accept(false))
				.method_46434(this.field_22789 / 2 - 155 + 160, y, 150, 20).method_46431());
	}

	protected void addButton(class_4185 button) {
		this.buttons.add(this.method_37063(button));
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		Gui.centered(context, this.field_22793, this.field_22785, this.field_22789 / 2, 70, 0xFFFFFFFF);
		Gui.wrapped(context, this.field_22793, this.message, this.field_22789 / 2, 90, this.field_22789 - 50, 0xFFFFFFFF);
	}

	/** disableButtons: the buttons stay inactive for the given ticks. */
	public void disableButtons(int ticks) {
		this.buttonEnableTimer = ticks;
		for (class_4185 button : this.buttons) button.field_22763 = false;
	}

	@Override
	public void method_25393() {
		super.method_25393();
		if (this.buttonEnableTimer > 0 && --this.buttonEnableTimer == 0) {
			for (class_4185 button : this.buttons) button.field_22763 = true;
		}
	}

	@Override
	public boolean method_25422() {
		return false;
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (keyCode == 256) {
			this.callback.accept(false);
			return true;
		}
		return super.method_25404(keyCode, scanCode, modifiers);
	}
}
