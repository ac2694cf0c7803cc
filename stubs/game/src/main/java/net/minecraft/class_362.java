// Stand-in for Minecraft's AbstractParentElement (yarn net.minecraft.client.gui.AbstractParentElement): holds the focused child and the drag state.
package net.minecraft;

public abstract class class_362 implements class_4069 {
	private class_364 focused;
	private boolean dragging;

	@Override
	public final boolean method_25397() {
		return this.dragging;
	}

	@Override
	public final void method_25398(boolean dragging) {
		this.dragging = dragging;
	}

	@Override
	public class_364 method_25399() {
		return this.focused;
	}

	@Override
	public void method_25395(class_364 focused) {
		if (this.focused == focused) return;
		if (this.focused != null) this.focused.method_25365(false);
		if (focused != null) focused.method_25365(true);
		this.focused = focused;
	}
}
