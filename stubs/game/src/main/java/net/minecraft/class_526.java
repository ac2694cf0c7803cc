// Stand-in for Minecraft's SelectWorldScreen (yarn net.minecraft.client.gui.screen.world.SelectWorldScreen): search box, world list, and select/create/edit/delete/recreate/back buttons.
package net.minecraft;

import net.minecraft.stub.IntegratedServer;
import net.minecraft.stub.Log;

import org.jetbrains.annotations.Nullable;

public class class_526 extends class_437 {
	protected final class_437 parent;
	private class_4185 field_3219;
	private class_4185 field_3224;
	private class_4185 field_3215;
	private class_4185 field_3216;
	protected class_342 field_3220;
	private class_528 field_3218;

	public class_526(class_437 parent) {
		super(class_2561.method_43471("selectWorld.title"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		this.field_3220 = new class_342(this.field_22793, this.field_22789 / 2 - 100, 22, 200, 20, this.field_3220, class_2561.method_43471("selectWorld.search"));
		this.field_3220.method_1863(search -> this.field_3218.setSearch(search));
		this.method_37063(this.field_3220);
		this.field_3218 = this.method_37063(new class_528(this, this.field_22787, this.field_22789, this.field_22790 - 112, 48, 36, this.field_3220.method_1882(), this.field_3218));
		this.field_3224 = this.method_37063(class_4185.method_46430(class_2561.method_43471("selectWorld.select"),
				button -> this.field_3218.getSelectedAsOptional().ifPresent(class_528.class_4272::play))
				.method_46434(this.field_22789 / 2 - 154, this.field_22790 - 52, 150, 20).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43471("selectWorld.create"), button -> this.createWorld())
				.method_46434(this.field_22789 / 2 + 4, this.field_22790 - 52, 150, 20).method_46431());
		this.field_3215 = this.method_37063(class_4185.method_46430(class_2561.method_43471("selectWorld.edit"),
				button -> this.field_3218.getSelectedAsOptional().ifPresent(class_528.class_4272::edit))
				.method_46434(this.field_22789 / 2 - 154, this.field_22790 - 28, 72, 20).method_46431());
		this.field_3219 = this.method_37063(class_4185.method_46430(class_2561.method_43471("selectWorld.delete"),
				button -> this.field_3218.getSelectedAsOptional().ifPresent(class_528.class_4272::deleteWorld))
				.method_46434(this.field_22789 / 2 - 76, this.field_22790 - 28, 72, 20).method_46431());
		this.field_3216 = this.method_37063(class_4185.method_46430(class_2561.method_43471("selectWorld.recreate"),
				button -> this.field_3218.getSelectedAsOptional().ifPresent(class_528.class_4272::recreate))
				.method_46434(this.field_22789 / 2 + 4, this.field_22790 - 28, 72, 20).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.back"), button -> this.method_25419())
				.method_46434(this.field_22789 / 2 + 82, this.field_22790 - 28, 72, 20).method_46431());
		this.method_19940(null);
	}

	/** Vanilla opens the create-world screen; the stand-in makes a new save and starts it at once. */
	private void createWorld() {
		try {
			String folder = this.field_3218.storage.createWorld("New World");
			IntegratedServer.start(this.field_22787, this.field_3218.storage, folder);
		} catch (Exception e) {
			// Any failure to create or start the save is only logged, so no error screen appears
			// and this screen stays open.
			Log.info("world", "cannot create a world: " + e.getMessage());
		}
	}

	@Override
	public void method_25419() {
		this.field_22787.method_1507(this.parent);
	}

	@Override
	protected void method_56131() {
		this.method_48265(this.field_3220);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		context.method_51439(this.field_22793, this.field_22785, this.field_22789 / 2 - this.field_22793.method_27525(this.field_22785) / 2, 8, 16777215, true);
	}

	public void method_19940(@Nullable class_34 levelSummary) {
		if (levelSummary == null) {
			this.field_3224.method_25355(class_2561.method_43471("selectWorld.select"));
			this.field_3224.field_22763 = false;
			this.field_3215.field_22763 = false;
			this.field_3216.field_22763 = false;
			this.field_3219.field_22763 = false;
		} else {
			this.field_3224.method_25355(levelSummary.getSelectWorldText());
			this.field_3224.field_22763 = levelSummary.isSelectable();
			this.field_3215.field_22763 = levelSummary.isEditable();
			this.field_3216.field_22763 = levelSummary.isRecreatable();
			this.field_3219.field_22763 = levelSummary.isDeletable();
		}
	}

	@Override
	public void method_25432() {
		if (this.field_3218 != null) this.field_3218.close();
	}
}
