// Stand-in for Minecraft's TitleScreen (yarn net.minecraft.client.gui.screen.TitleScreen): singleplayer, multiplayer, realms, options, quit, icons, copyright.
package net.minecraft;

import net.minecraft.stub.Gui;
import net.minecraft.stub.Log;

public class class_442 extends class_437 {
	private static final class_2561 COPYRIGHT = class_2561.method_43470("Copyright Mojang AB. Do not distribute!");
	private static final class_2561 LOGO = class_2561.method_43470("MINECRAFT");
	/**
	 * Never read here; in Minecraft it fades the title screen in.
	 */
	private final boolean doBackgroundFade;

	public class_442() {
		this(false);
	}

	public class_442(boolean doBackgroundFade) {
		super(class_2561.method_43471("narrator.screen.title"));
		this.doBackgroundFade = doBackgroundFade;
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	@Override
	public boolean method_25422() {
		return false;
	}

	@Override
	protected void method_25426() {
		int copyrightWidth = this.field_22793.method_27525(COPYRIGHT);
		int copyrightX = this.field_22789 - copyrightWidth - 2;
		int y = this.field_22790 / 4 + 48;
		this.initWidgetsNormal(y, 24);
		// This button and the accessibility, realms and credits buttons only log here, where
		// Minecraft opens the matching screens.
		this.method_37063(class_4185.method_46430(class_2561.method_43471("options.language"),
				button -> Log.info("screen", "language screen: not in the stand-in"))
				.method_46434(this.field_22789 / 2 - 124, y + 72 + 12, 20, 20).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.options"),
				button -> this.field_22787.method_1507(new class_429(this, this.field_22787.field_1690)))
				.method_46434(this.field_22789 / 2 - 100, y + 72 + 12, 98, 20).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.quit"),
				button -> this.field_22787.stubStop())
				.method_46434(this.field_22789 / 2 + 2, y + 72 + 12, 98, 20).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43471("options.accessibility"),
				button -> Log.info("screen", "accessibility screen: not in the stand-in"))
				.method_46434(this.field_22789 / 2 + 104, y + 72 + 12, 20, 20).method_46431());
		this.method_37063(new class_7077(copyrightX, this.field_22790 - 10, copyrightWidth, 10, COPYRIGHT,
				button -> Log.info("screen", "credits screen: not in the stand-in"), this.field_22793));
	}

	private int initWidgetsNormal(int y, int spacingY) {
		this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.singleplayer"),
				button -> this.field_22787.method_1507(new class_526(this)))
				.method_46434(this.field_22789 / 2 - 100, y, 200, 20).method_46431());
		y += spacingY;
		this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.multiplayer"),
				button -> this.field_22787.method_1507(new class_500(this)))
				.method_46434(this.field_22789 / 2 - 100, y, 200, 20).method_46431());
		y += spacingY;
		this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.online"),
				button -> Log.info("screen", "realms: not in the stand-in"))
				.method_46434(this.field_22789 / 2 - 100, y, 200, 20).method_46431());
		return y;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		this.method_57728(context, delta);
		super.method_25394(context, mouseX, mouseY, delta);
		context.method_51448().method_22903();
		context.method_51448().method_46416(this.field_22789 / 2f, 30f, 0f);
		context.method_51448().method_22905(4f, 4f, 1f);
		// The logo is scaled text here, where Minecraft draws the logo texture and a splash line.
		Gui.centered(context, this.field_22793, LOGO, 0, 0, 0xFFFFFFFF);
		context.method_51448().method_22909();
		// Fixed version text here, where Minecraft builds it from the running version.
		context.method_51439(this.field_22793, class_2561.method_43470("Minecraft 1.21.1"), 2, this.field_22790 - 10, 0xFFFFFFFF, true);
	}

	@Override
	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
	}
}
