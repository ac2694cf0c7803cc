// Stand-in for Minecraft's OptionsScreen (yarn net.minecraft.client.gui.screen.option.OptionsScreen): links to the option sub-screens, done back to the parent.
package net.minecraft;

public class class_429 extends class_4667 {
	public class_429(class_437 parent, class_315 gameOptions) {
		super(parent, gameOptions, class_2561.method_43471("options.title"));
	}

	@Override
	protected void addOptions() {
		// Only video, controls and resource pack buttons exist here, while Minecraft's options
		// screen also opens sound, skin, language, chat and accessibility settings.
		int left = this.field_22789 / 2 - 155, right = this.field_22789 / 2 + 5, y = this.field_22790 / 6 + 48 - 6;
		this.method_37063(class_4185.method_46430(class_2561.method_43471("options.video"),
				button -> this.field_22787.method_1507(new class_446(this, this.field_22787, this.gameOptions)))
				.method_46434(left, y, 150, 20).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43471("options.controls"),
				button -> this.field_22787.method_1507(new class_458(this, this.gameOptions)))
				.method_46434(right, y, 150, 20).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43471("options.resourcepack"),
				button -> this.field_22787.method_1507(new class_5375(this.field_22787.method_1520(), this::refreshResourcePacks,
						this.field_22787.method_1479(), class_2561.method_43471("resourcePack.title"))))
				.method_46434(left, y + 24, 150, 20).method_46431());
	}

	private void refreshResourcePacks(class_3283 resourcePackManager) {
		this.gameOptions.method_49598(resourcePackManager);
		this.field_22787.method_1507(this);
	}
}
