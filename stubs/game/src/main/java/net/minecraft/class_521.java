// Stand-in for Minecraft's PackListWidget (yarn net.minecraft.client.gui.screen.pack.PackListWidget): one column of the pack screen, a row per pack with vanilla's icon controls.
package net.minecraft;

import java.util.List;

public class class_521 extends class_4280<class_521.class_4271> {
	private final class_2561 title;
	final class_5375 screen;

	public class_521(class_310 client, class_5375 screen, int width, int height, class_2561 title) {
		super(client, width, height, 33, 36);
		this.screen = screen;
		this.title = title;
		this.method_25315(true, (int) (9.0F * 1.5F));
	}

	@Override
	protected void renderHeader(class_332 context, int x, int y) {
		class_327 font = this.field_22740.field_1772;
		// Plain title here, where Minecraft draws the header bold and underlined.
		int w = font.method_27525(this.title);
		context.method_51439(font, this.title, this.method_46426() + this.field_22758 / 2 - w / 2, Math.min(this.method_46427() + 3, y), -1, false);
	}

	@Override
	public int method_25322() {
		return this.field_22758;
	}

	@Override
	protected int method_25329() {
		return this.method_55442() - 6;
	}

	@Override
	protected void method_44398(class_332 context, int y, int entryWidth, int entryHeight, int borderColor, int fillColor) {
		if (this.isScrollbarVisible()) {
			int x0 = this.method_25342() - 2;
			int x1 = this.method_55442() - 6 - 1;
			context.method_25294(x0, y - 2, x1, y + entryHeight + 2, borderColor);
			context.method_25294(x0 + 1, y - 1, x1 - 1, y + entryHeight + 1, fillColor);
		} else {
			super.method_44398(context, y, entryWidth, entryHeight, borderColor, fillColor);
		}
	}

	public static class class_4271 extends class_4280.class_4281<class_4271> {
		protected final class_310 field_19128;
		private final class_521 field_19130;
		private final class_5369.class_5371 field_19129;
		private long lastClick;

		public class_4271(class_310 client, class_521 widget, class_5369.class_5371 pack) {
			this.field_19128 = client;
			this.field_19130 = widget;
			this.field_19129 = pack;
		}

		public String method_48279() {
			return this.field_19129.getName();
		}

		@Override
		public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
			class_3281 compatibility = this.field_19129.method_29648();
			if (!compatibility.method_14437()) {
				int right = x + entryWidth - 3 - (this.field_19130.isScrollbarVisible() ? 7 : 0);
				context.method_25294(x - 1, y - 1, right, y + entryHeight + 1, -8978432);
			}
			context.method_25293(this.field_19129.method_30286(), x, y, 32, 32, 0.0F, 0.0F, 32, 32, 32, 32);
			class_2561 name = this.field_19129.method_29650();
			class_2561 description = this.field_19129.method_29651();
			if (hovered || this.field_19130.method_25334() == this && this.field_19130.method_25370()) {
				context.method_25294(x, y, x + 32, y + 32, -1601138544);
				if (!compatibility.method_14437()) {
					name = class_2561.method_43471("pack.incompatible");
					description = compatibility.getNotification();
				}
				int hx = mouseX - x, hy = mouseY - y;
				if (this.field_19129.method_29661()) {
					// Plain rectangles here, white when the pointer is over them, where Minecraft
					// draws arrow sprites for select, unselect, move up and move down.
					context.method_25294(x + 12, y + 8, x + 20, y + 24, hx < 32 ? -1 : -5592406);
				} else {
					if (this.field_19129.method_29662()) context.method_25294(x + 2, y + 12, x + 10, y + 20, hx < 16 ? -1 : -5592406);
					if (this.field_19129.method_29663()) context.method_25294(x + 18, y + 2, x + 26, y + 10, hx > 16 && hx < 32 && hy < 16 ? -1 : -5592406);
					if (this.field_19129.method_29664()) context.method_25294(x + 18, y + 22, x + 26, y + 30, hx > 16 && hx < 32 && hy > 16 ? -1 : -5592406);
				}
			}
			class_327 font = this.field_19128.field_1772;
			// The name is not cut to width here; Minecraft trims it with an ellipsis.
			context.method_51439(font, name, x + 32 + 2, y + 1, 16777215, true);
			List<class_5481> lines = font.method_1728(description, 157);
			for (int i = 0; i < Math.min(2, lines.size()); i++) {
				context.method_51430(font, lines.get(i), x + 32 + 2, y + 12 + i * 10, -8355712, true);
			}
		}

		@Override
		public boolean method_25404(int keyCode, int scanCode, int modifiers) {
			boolean shift = (modifiers & 1) != 0;
			if (keyCode == 257 || keyCode == 335 || keyCode == 32) {
				this.method_48280();
				return true;
			}
			if (shift && keyCode == 265) {
				this.method_48281();
				return true;
			}
			if (shift && keyCode == 264) {
				this.method_48282();
				return true;
			}
			return false;
		}

		public void method_48280() {
			if (this.field_19129.method_29661()) {
				this.enable();
			} else if (this.field_19129.method_29662()) {
				this.field_19129.method_29657();
			}
		}

		void method_48281() {
			if (this.field_19129.method_29663()) this.field_19129.method_29658();
		}

		void method_48282() {
			if (this.field_19129.method_29664()) this.field_19129.method_29659();
		}

		private void enable() {
			// Vanilla asks to confirm an incompatible pack; the stand-in enables it and says so.
			if (!this.field_19129.method_29648().method_14437()) {
				net.minecraft.stub.Log.info("resources", "enabling incompatible pack " + this.method_48279());
			}
			this.field_19129.method_29656();
		}

		@Override
		public boolean method_25402(double mouseX, double mouseY, int button) {
			double dx = mouseX - this.field_19130.method_25342();
			double dy = mouseY - this.field_19130.getRowTop(this.field_19130.method_25396().indexOf(this));
			if (dx <= 32.0) {
				this.field_19130.screen.clearSelection();
				if (this.field_19129.method_29661()) {
					this.enable();
					return true;
				}
				if (dx < 16.0 && this.field_19129.method_29662()) {
					this.field_19129.method_29657();
					return true;
				}
				if (dx > 16.0 && dy < 16.0 && this.field_19129.method_29663()) {
					this.method_48281();
					return true;
				}
				if (dx > 16.0 && dy > 16.0 && this.field_19129.method_29664()) {
					this.method_48282();
					return true;
				}
			}
			long now = class_156.method_658();
			if (button == 0 && now - this.lastClick < 250L) {
				this.lastClick = 0L;
				this.method_48280();
				return true;
			}
			this.lastClick = now;
			return super.method_25402(mouseX, mouseY, button);
		}
	}
}
