// Stand-in for Minecraft's ProgressScreen (yarn net.minecraft.client.gui.screen.ProgressScreen): a titled task with a percentage; closes when done unless told not to.
package net.minecraft;

import net.minecraft.stub.Gui;

public class class_435 extends class_437 {
	private class_2561 title;
	private class_2561 task;
	private int progress;
	private boolean done;
	private final boolean closeAfterFinished;

	public class_435(boolean closeAfterFinished) {
		super(class_2561.method_43473());
		this.closeAfterFinished = closeAfterFinished;
	}

	@Override
	public boolean method_25422() {
		return false;
	}

	/** setTitle */
	public void method_15412(class_2561 title) {
		this.method_15413(title);
	}

	/** setTitleAndTask */
	public void method_15413(class_2561 title) {
		this.title = title;
		this.method_15414(class_2561.method_43471("menu.working"));
	}

	/** setTask */
	public void method_15414(class_2561 task) {
		this.task = task;
		this.method_15410(0);
	}

	/** progressStagePercentage */
	public void method_15410(int percentage) {
		this.progress = percentage;
	}

	/** setDone */
	public void method_15411() {
		this.done = true;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		if (this.done) {
			if (this.closeAfterFinished) this.field_22787.method_1507(null);
			return;
		}
		super.method_25394(context, mouseX, mouseY, delta);
		if (this.title != null) Gui.centered(context, this.field_22793, this.title, this.field_22789 / 2, 70, 0xFFFFFFFF);
		if (this.task != null && this.progress != 0) {
			class_2561 line = class_2561.method_43473().method_10852(this.task).method_10852(class_2561.method_43470(" " + this.progress + "%"));
			Gui.centered(context, this.field_22793, line, this.field_22789 / 2, 90, 0xFFFFFFFF);
		}
	}
}
