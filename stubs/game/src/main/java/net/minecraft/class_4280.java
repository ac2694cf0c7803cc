// Stand-in for Minecraft's AlwaysSelectedEntryListWidget (yarn net.minecraft.client.gui.widget.AlwaysSelectedEntryListWidget): an entry list whose focused row is its selection.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_4280<E extends class_4280.class_4281<E>> extends class_350<E> {
	public class_4280(class_310 client, int width, int height, int y, int itemHeight) {
		super(client, width, height, y, itemHeight);
	}

	@Override
	public void method_25395(@Nullable class_364 focused) {
		super.method_25395(focused);
		if (focused == null) this.setSelected(null);
	}

	public abstract static class class_4281<E extends class_4281<E>> extends class_350.class_351<E> {
		@Override
		public boolean method_25402(double mouseX, double mouseY, int button) {
			return true;
		}
	}
}
