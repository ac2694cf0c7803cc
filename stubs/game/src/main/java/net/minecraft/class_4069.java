// Stand-in for Minecraft's ParentElement (yarn net.minecraft.client.gui.ParentElement): hands mouse and key input to its children.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public interface class_4069 extends class_364 {
	List<? extends class_364> method_25396();

	/** isDragging */
	boolean method_25397();

	/** setDragging */
	void method_25398(boolean dragging);

	class_364 method_25399();

	/** setFocused(Element) */
	void method_25395(class_364 focused);

	/** hoveredElement */
	default Optional<class_364> method_19355(double mouseX, double mouseY) {
		for (class_364 element : this.method_25396()) {
			if (element.method_25405(mouseX, mouseY)) return Optional.of(element);
		}
		return Optional.empty();
	}

	@Override
	default boolean method_25402(double mouseX, double mouseY, int button) {
		for (class_364 element : this.method_25396()) {
			if (element.method_25402(mouseX, mouseY, button)) {
				this.method_25395(element);
				if (button == 0) this.method_25398(true);
				return true;
			}
		}
		return false;
	}

	@Override
	default boolean method_25406(double mouseX, double mouseY, int button) {
		if (button == 0 && this.method_25397()) {
			this.method_25398(false);
			class_364 focused = this.method_25399();
			if (focused != null) return focused.method_25406(mouseX, mouseY, button);
		}
		return this.method_19355(mouseX, mouseY).filter(e -> e.method_25406(mouseX, mouseY, button)).isPresent();
	}

	@Override
	default boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		class_364 focused = this.method_25399();
		if (focused != null && this.method_25397() && button == 0) {
			return focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
		}
		return false;
	}

	@Override
	default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		return this.method_19355(mouseX, mouseY)
				.filter(e -> e.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)).isPresent();
	}

	@Override
	default boolean method_25404(int keyCode, int scanCode, int modifiers) {
		class_364 focused = this.method_25399();
		return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
	}

	@Override
	default boolean method_16803(int keyCode, int scanCode, int modifiers) {
		class_364 focused = this.method_25399();
		return focused != null && focused.method_16803(keyCode, scanCode, modifiers);
	}

	@Override
	default boolean method_25400(char chr, int modifiers) {
		class_364 focused = this.method_25399();
		return focused != null && focused.method_25400(chr, modifiers);
	}

	@Override
	default boolean method_25370() {
		return this.method_25399() != null;
	}

	@Override
	default void method_25365(boolean focused) {
		if (!focused) this.method_25395(null);
	}
}
