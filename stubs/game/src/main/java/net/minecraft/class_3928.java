// Stand-in for Minecraft's LevelLoadingScreen (yarn net.minecraft.client.gui.screen.world.LevelLoadingScreen): world creation with the spawn-chunk percentage.
package net.minecraft;

import net.minecraft.stub.Gui;

public class class_3928 extends class_437 {
	private final class_3953 field_17406;

	public class_3928(class_3953 progressProvider) {
		super(class_2561.method_43473());
		this.field_17406 = progressProvider;
	}

	@Override
	public boolean method_25422() {
		return false;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		int pct = class_3532.method_15340(this.field_17406.method_17679(), 0, 100);
		// The stub draws only the percentage, whereas vanilla also draws the map of chunk statuses
		// below it.
		Gui.centered(context, this.field_22793, class_2561.method_43470(pct + "%"), this.field_22789 / 2, this.field_22790 / 2 - 9 / 2 - 30, 0xFFFFFFFF);
	}
}
