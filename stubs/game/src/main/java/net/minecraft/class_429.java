// Stand-in for Minecraft's OptionsScreen (yarn net.minecraft.client.gui.screen.option.OptionsScreen): links to the option sub-screens, done back to the parent.
package net.minecraft;

import net.minecraft.stub.Gui;

public class class_429 extends class_437 {
	private final class_437 parent;
	private final class_315 settings;

	public class_429(class_437 parent, class_315 gameOptions) {
		super(class_2561.method_43471("options.title"));
		this.parent = parent;
		this.settings = gameOptions;
	}

	@Override
	protected void method_25426() {
		int left = this.field_22789 / 2 - 155, right = this.field_22789 / 2 + 5, y = this.field_22790 / 6 + 48 - 6;
		this.method_37063(class_4185.method_46430(class_2561.method_43471("options.video"),
				button -> this.field_22787.method_1507(new class_446(this, this.field_22787, this.settings)))
				.method_46434(left, y, 150, 20).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43471("options.controls"),
				button -> this.field_22787.method_1507(new class_458(this, this.settings)))
				.method_46434(right, y, 150, 20).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43471("options.resourcepack"),
				button -> this.field_22787.method_1507(new class_5375(this.field_22787.method_1520(), this::refreshResourcePacks,
						this.field_22787.method_1479(), class_2561.method_43471("resourcePack.title"))))
				.method_46434(left, y + 24, 150, 20).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), button -> this.method_25419())
				.method_46434(this.field_22789 / 2 - 100, this.field_22790 / 6 + 168, 200, 20).method_46431());
	}

	private void refreshResourcePacks(class_3283 resourcePackManager) {
		this.settings.method_49598(resourcePackManager);
		this.field_22787.method_1507(this);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		Gui.centered(context, this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFFFF);
	}

	@Override
	public void method_25432() {
		this.settings.method_1640();
	}

	@Override
	public void method_25419() {
		this.field_22787.method_1507(this.parent);
	}
}
