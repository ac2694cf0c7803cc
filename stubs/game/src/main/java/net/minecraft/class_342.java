// Stand-in for Minecraft's TextFieldWidget (yarn net.minecraft.client.gui.widget.TextFieldWidget): an editable one-line text box.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
	private final class_327 textRenderer;
	private String text = "";
	private int maxLength = 32;
	private int cursor;
	private boolean editable = true;
	private Consumer<String> changedListener;
	private class_2561 placeholder;

	public class_342(class_327 textRenderer, int width, int height, class_2561 text) {
		this(textRenderer, 0, 0, width, height, text);
	}

	public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
		this(textRenderer, x, y, width, height, null, text);
	}

	public class_342(class_327 textRenderer, int x, int y, int width, int height, class_342 copyFrom, class_2561 text) {
		super(x, y, width, height, text);
		this.textRenderer = textRenderer;
		if (copyFrom != null) this.method_1852(copyFrom.method_1882());
	}

	/** setChangedListener */
	public void method_1863(Consumer<String> changedListener) {
		this.changedListener = changedListener;
	}

	/** setText */
	public void method_1852(String text) {
		this.text = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
		this.cursor = this.text.length();
		this.onChanged();
	}

	/** getText */
	public String method_1882() {
		return this.text;
	}

	/** setMaxLength */
	public void method_1880(int maxLength) {
		this.maxLength = maxLength;
		if (this.text.length() > maxLength) {
			this.text = this.text.substring(0, maxLength);
			this.cursor = Math.min(this.cursor, maxLength);
			this.onChanged();
		}
	}

	/** setEditable */
	public void method_1888(boolean editable) {
		this.editable = editable;
	}

	/** setPlaceholder */
	public void method_47404(class_2561 placeholder) {
		this.placeholder = placeholder;
	}

	/** write: inserts at the cursor, dropping characters Minecraft does not allow in chat and what exceeds the max length. */
	public void method_1867(String insert) {
		// The stub has no selection, so text always goes in at the cursor, whereas vanilla's write
		// first replaces any selected range.
		StringBuilder clean = new StringBuilder();
		for (char c : insert.toCharArray()) {
			if (c >= ' ' && c != 127 && c != '\u00a7') clean.append(c);
		}
		int room = this.maxLength - this.text.length();
		String add = clean.length() > room ? clean.substring(0, Math.max(0, room)) : clean.toString();
		if (add.isEmpty()) return;
		this.text = this.text.substring(0, this.cursor) + add + this.text.substring(this.cursor);
		this.cursor += add.length();
		this.onChanged();
	}

	private void onChanged() {
		if (this.changedListener != null) this.changedListener.accept(this.text);
	}

	/** isActive */
	public boolean method_20315() {
		return this.field_22764 && this.method_25370() && this.editable;
	}

	@Override
	public boolean method_25400(char chr, int modifiers) {
		if (!this.method_20315()) return false;
		if (chr >= ' ' && chr != 127 && chr != '\u00a7') {
			this.method_1867(Character.toString(chr));
			return true;
		}
		return false;
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (!this.method_20315()) return false;
		// The stub ignores modifiers and handles only these six keys, whereas vanilla also handles
		// shift selection, ctrl word moves and deletes, and select-all, copy, cut and paste.
		switch (keyCode) {
			case 259 -> { // backspace
				if (this.cursor > 0) {
					this.text = this.text.substring(0, this.cursor - 1) + this.text.substring(this.cursor);
					this.cursor--;
					this.onChanged();
				}
			}
			case 261 -> { // delete
				if (this.cursor < this.text.length()) {
					this.text = this.text.substring(0, this.cursor) + this.text.substring(this.cursor + 1);
					this.onChanged();
				}
			}
			case 263 -> this.cursor = Math.max(0, this.cursor - 1);
			case 262 -> this.cursor = Math.min(this.text.length(), this.cursor + 1);
			case 268 -> this.cursor = 0;
			case 269 -> this.cursor = this.text.length();
			default -> {
				return false;
			}
		}
		return true;
	}

	@Override
	public void method_25348(double mouseX, double mouseY) {
		// A click always moves the cursor to the end of the text, whereas vanilla places it under
		// the mouse's x position.
		this.cursor = this.text.length();
	}

	@Override
	public void method_25354(class_1144 soundManager) {
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		int x = this.method_46426(), y = this.method_46427();
		// Plain fills replace vanilla's text-field sprites, and the stub draws no blinking cursor
		// and does no horizontal scrolling.
		context.method_25294(x, y, x + this.field_22758, y + this.field_22759, this.method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
		context.method_25294(x + 1, y + 1, x + this.field_22758 - 1, y + this.field_22759 - 1, 0xFF000000);
		int ty = y + (this.field_22759 - 8) / 2;
		if (this.text.isEmpty() && this.placeholder != null && !this.method_25370()) {
			context.method_51439(this.textRenderer, this.placeholder, x + 4, ty, 0xFF707070, true);
		} else {
			context.method_51439(this.textRenderer, class_2561.method_43470(this.text), x + 4, ty,
					this.editable ? 0xFFE0E0E0 : 0xFF707070, true);
		}
	}

	@Override
	protected void method_47399(class_6382 builder) {
		builder.method_37034(class_6381.field_33788, this.method_25369());
	}
}
