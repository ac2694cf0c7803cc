// Stand-in for Minecraft's GameMenuScreen (yarn net.minecraft.client.gui.screen.GameMenuScreen): the pause menu; its leave button disconnects.
package net.minecraft;

import net.minecraft.stub.Log;

public class class_433 extends class_437 {
	private final boolean showMenu;
	private class_4185 exitButton;

	public class_433(boolean showMenu) {
		super(class_2561.method_43471(showMenu ? "menu.game" : "menu.paused"));
		this.showMenu = showMenu;
	}

	public boolean shouldShowMenu() {
		return this.showMenu;
	}

	@Override
	protected void method_25426() {
		if (this.showMenu) this.initWidgets();
		this.method_37063(new class_7842(0, this.showMenu ? 40 : 10, this.field_22789, 9, this.field_22785, this.field_22793));
	}

	private void initWidgets() {
		int left = this.field_22789 / 2 - 102, right = this.field_22789 / 2 + 4, y = this.field_22790 / 4 + 8;
		this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.returnToGame"), button -> this.field_22787.method_1507(null))
				.method_46434(left, y, 204, 20).method_46431());
		y += 24;
		this.method_37063(this.missingScreenButton("gui.advancements", left, y));
		this.method_37063(this.missingScreenButton("gui.stats", right, y));
		y += 24;
		this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.options"),
				button -> this.field_22787.method_1507(new class_429(this, this.field_22787.field_1690)))
				.method_46434(left, y, 98, 20).method_46431());
		this.method_37063(this.missingScreenButton(this.singleplayer() ? "menu.shareToLan" : "menu.playerReporting", right, y));
		y += 24;
		class_2561 exitText = class_2561.method_43471(this.singleplayer() ? "menu.returnToMenu" : "menu.disconnect");
		this.exitButton = this.method_37063(class_4185.method_46430(exitText, button -> {
			button.field_22763 = false;
			this.disconnect();
		}).method_46434(left, y, 204, 20).method_46431());
	}

	/** A button for a vanilla screen that has no stand-in: it says so. */
	private class_4185 missingScreenButton(String key, int x, int y) {
		// These buttons only log their key, while Minecraft's pause menu opens the advancements,
		// statistics, LAN or player reporting screen.
		return class_4185.method_46430(class_2561.method_43471(key), button -> Log.info("screen", key + ": not in the stand-in"))
				.method_46434(x, y, 98, 20).method_46431();
	}

	/** A world without a network connection is the integrated server's. */
	private boolean singleplayer() {
		return this.field_22787.stubConnection == null;
	}

	private void disconnect() {
		boolean singleplayer = this.singleplayer();
		if (this.field_22787.field_1687 != null) this.field_22787.field_1687.method_8525();
		if (singleplayer) this.field_22787.method_18096(new class_424(class_2561.method_43471("menu.savingLevel")));
		else this.field_22787.method_18099();
		class_442 titleScreen = new class_442();
		// Every multiplayer exit goes to the server list, while Minecraft's pause menu sends
		// players leaving a Realms server to the Realms screen instead.
		if (singleplayer) this.field_22787.method_1507(titleScreen);
		else this.field_22787.method_1507(new class_500(titleScreen));
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
	}

	@Override
	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		if (this.showMenu) super.method_25420(context, mouseX, mouseY, delta);
	}
}
