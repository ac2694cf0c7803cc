// Stand-in for Minecraft's GameOptionsScreen (yarn net.minecraft.client.gui.screen.option.GameOptionsScreen): an options page with a done button; saves on leaving.
package net.minecraft;

import net.minecraft.stub.Gui;

public class class_4667 extends class_437 {
	protected final class_437 parent;
	protected final class_315 gameOptions;

	public class_4667(class_437 parent, class_315 gameOptions, class_2561 title) {
		super(title);
		this.parent = parent;
		this.gameOptions = gameOptions;
	}

	@Override
	protected void method_25426() {
		this.addOptions();
		this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), button -> this.method_25419())
				.method_46434(this.field_22789 / 2 - 100, this.field_22790 - 27, 200, 20).method_46431());
	}

	protected void addOptions() {
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		Gui.centered(context, this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFFFF);
	}

	@Override
	public void method_25432() {
		this.field_22787.field_1690.method_1640();
	}

	@Override
	public void method_25419() {
		this.field_22787.method_1507(this.parent);
	}
}
