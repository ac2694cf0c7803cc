// Stand-in for Minecraft's DeathScreen (yarn net.minecraft.client.gui.screen.DeathScreen): the cause, respawn (or spectate in hardcore) and title screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.stub.Gui;

public class class_418 extends class_437 {
	private int ticksSinceDeath;
	private final class_2561 field_2450;
	private final boolean isHardcore;
	private final List<class_4185> buttons = new ArrayList<>();

	public class_418(class_2561 message, boolean isHardcore) {
		super(class_2561.method_43471(isHardcore ? "deathScreen.title.hardcore" : "deathScreen.title"));
		this.field_2450 = message;
		this.isHardcore = isHardcore;
	}

	@Override
	protected void method_25426() {
		this.ticksSinceDeath = 0;
		this.buttons.clear();
		class_2561 respawnText = class_2561.method_43471(this.isHardcore ? "deathScreen.spectate" : "deathScreen.respawn");
		this.buttons.add(this.method_37063(class_4185.method_46430(respawnText, button -> {
			button.field_22763 = false;
			this.respawn();
		}).method_46434(this.field_22789 / 2 - 100, this.field_22790 / 4 + 72, 200, 20).method_46431()));
		this.buttons.add(this.method_37063(class_4185.method_46430(class_2561.method_43471("deathScreen.titleScreen"),
				button -> this.onTitleScreenButtonClicked())
				.method_46434(this.field_22789 / 2 - 100, this.field_22790 / 4 + 96, 200, 20).method_46431()));
		this.setButtonsActive(false);
	}

	private void respawn() {
		this.field_22787.field_1724.requestRespawn();
		// This closes the screen right after the request, even from the respawn button, whereas
		// vanilla's respawn button only disables itself and waits, and only the declined quit
		// confirmation closes the screen.
		this.field_22787.method_1507(null);
	}

	private void onTitleScreenButtonClicked() {
		if (this.isHardcore) {
			this.quitLevel();
			return;
		}
		class_410 confirm = new class_410(confirmed -> {
			if (confirmed) this.quitLevel();
			else this.respawn();
		}, class_2561.method_43471("deathScreen.quit.confirm"), class_2561.method_43473(),
				class_2561.method_43471("deathScreen.titleScreen"), class_2561.method_43471("deathScreen.respawn"));
		this.field_22787.method_1507(confirm);
		confirm.disableButtons(20);
	}

	private void quitLevel() {
		if (this.field_22787.field_1687 != null) this.field_22787.field_1687.method_8525();
		this.field_22787.method_18096(new class_424(class_2561.method_43471("menu.savingLevel")));
		this.field_22787.method_1507(new class_442());
	}

	@Override
	public boolean method_25422() {
		return false;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		context.method_51448().method_22903();
		context.method_51448().method_22905(2.0F, 2.0F, 2.0F);
		Gui.centered(context, this.field_22793, this.field_22785, this.field_22789 / 2 / 2, 30, 0xFFFFFFFF);
		context.method_51448().method_22909();
		// The stub leaves out the score line that vanilla draws under the death message.
		if (this.field_2450 != null) Gui.centered(context, this.field_22793, this.field_2450, this.field_22789 / 2, 85, 0xFFFFFFFF);
	}

	@Override
	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25296(0, 0, this.field_22789, this.field_22790, 0x60500000, 0xA0803030);
	}

	@Override
	public void method_25393() {
		super.method_25393();
		this.ticksSinceDeath++;
		if (this.ticksSinceDeath == 20) this.setButtonsActive(true);
	}

	private void setButtonsActive(boolean active) {
		for (class_4185 button : this.buttons) button.field_22763 = active;
	}
}
