// Stand-in for Minecraft's MessageScreen (yarn net.minecraft.client.gui.screen.MessageScreen): one centred message (e.g. "Saving world").
package net.minecraft;

public class class_424 extends class_437 {
	public class_424(class_2561 text) {
		super(text);
	}

	@Override
	protected void method_25426() {
		int w = Math.min(this.field_22793.method_27525(this.field_22785), this.field_22789);
		this.method_37063(new class_7842(this.field_22789 / 2 - w / 2, this.field_22790 / 2 - this.field_22793.field_2000 / 2,
				w, this.field_22793.field_2000, this.field_22785, this.field_22793));
	}

	@Override
	public boolean method_25422() {
		return false;
	}
}
