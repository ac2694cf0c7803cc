// Stand-in for Minecraft's DisconnectedScreen (yarn net.minecraft.client.gui.screen.DisconnectedScreen): title, reason and a button back to the parent.
package net.minecraft;

public class class_419 extends class_437 {
	private final class_437 parent;
	private final class_9812 field_52131;
	private final class_2561 buttonLabel;

	public class_419(class_437 parent, class_2561 title, class_2561 reason) {
		this(parent, title, reason, class_2561.method_43471("gui.toMenu"));
	}

	public class_419(class_437 parent, class_2561 title, class_2561 reason, class_2561 buttonLabel) {
		this(parent, title, new class_9812(reason), buttonLabel);
	}

	public class_419(class_437 parent, class_2561 title, class_9812 info) {
		this(parent, title, info, class_2561.method_43471("gui.toMenu"));
	}

	public class_419(class_437 parent, class_2561 title, class_9812 info, class_2561 buttonLabel) {
		super(title);
		this.parent = parent;
		this.field_52131 = info;
		this.buttonLabel = buttonLabel;
	}

	@Override
	protected void method_25426() {
		int y = this.field_22790 / 2 - 30;
		this.method_37063(new class_7842(0, y, this.field_22789, 9, this.field_22785, this.field_22793));
		class_7842 reason = new class_7842(25, y + 19, this.field_22789 - 50, 9, this.field_52131.comp_2853(), this.field_22793);
		reason.setTextColor(0xFFAAAAAA);
		this.method_37063(reason);
		this.method_37063(class_4185.method_46430(this.buttonLabel, button -> this.field_22787.method_1507(this.parent))
				.method_46434(this.field_22789 / 2 - 100, y + 48, 200, 20).method_46431());
	}

	@Override
	public boolean method_25422() {
		return false;
	}
}
