// Stand-in for Minecraft's MultiplayerScreen (yarn net.minecraft.client.gui.screen.multiplayer.MultiplayerScreen): the server list (empty here), back to the parent.
package net.minecraft;

import net.minecraft.stub.Gui;

public class class_500 extends class_437 {
	private final class_437 parent;

	public class_500(class_437 parent) {
		super(class_2561.method_43471("multiplayer.title"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		// Only a back button is added; vanilla also adds the server list and its join, add, edit
		// and delete buttons.
		this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.back"), button -> this.method_25419())
				.method_46434(this.field_22789 / 2 + 80, this.field_22790 - 28, 75, 20).method_46431());
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		Gui.centered(context, this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFFFF);
	}

	@Override
	public void method_25419() {
		this.field_22787.method_1507(this.parent);
	}
}
