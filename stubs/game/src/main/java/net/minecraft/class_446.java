// Stand-in for Minecraft's VideoOptionsScreen (yarn net.minecraft.client.gui.screen.option.VideoOptionsScreen): the video page (max framerate, GUI scale here), done back.
package net.minecraft;

public class class_446 extends class_4667 {
	public class_446(class_437 parent, class_310 client, class_315 gameOptions) {
		super(parent, gameOptions, class_2561.method_43471("options.videoTitle"));
	}

	@Override
	protected void addOptions() {
		// Two cycling buttons replace the game's full video option list; framerate wraps past 260
		// to 10, and scale cycles 0–4 whatever the window size.
		class_7172<Integer> maxFps = this.gameOptions.method_42524();
		this.method_37063(class_4185.method_46430(fpsLabel(maxFps), button -> {
			int next = maxFps.method_41753() + 10;
			maxFps.method_41748(next > 260 ? 10 : next);
			button.method_25355(fpsLabel(maxFps));
		}).method_46434(this.field_22789 / 2 - 155, this.field_22790 / 6 - 12, 150, 20).method_46431());
		class_7172<Integer> guiScale = this.gameOptions.method_42474();
		this.method_37063(class_4185.method_46430(scaleLabel(guiScale), button -> {
			guiScale.method_41748((guiScale.method_41753() + 1) % 5);
			this.field_22787.method_15993();
		}).method_46434(this.field_22789 / 2 + 5, this.field_22790 / 6 - 12, 150, 20).method_46431());
	}

	private static class_2561 fpsLabel(class_7172<Integer> maxFps) {
		return class_2561.method_43470("Max Framerate: " + (maxFps.method_41753() >= 260 ? "Unlimited" : maxFps.method_41753() + " fps"));
	}

	private static class_2561 scaleLabel(class_7172<Integer> guiScale) {
		return class_2561.method_43470("GUI Scale: " + (guiScale.method_41753() == 0 ? "Auto" : String.valueOf(guiScale.method_41753())));
	}
}
