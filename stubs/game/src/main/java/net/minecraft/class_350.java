// Stand-in for Minecraft's EntryListWidget (yarn net.minecraft.client.gui.widget.EntryListWidget): a scrolling list of rows drawn into the DrawContext record.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public abstract class class_350<E extends class_350.class_351<E>> extends class_339 implements class_4069 {
	private static final class_2960 HEADER_SEPARATOR = class_2960.method_60656("textures/gui/header_separator.png");
	private static final class_2960 FOOTER_SEPARATOR = class_2960.method_60656("textures/gui/footer_separator.png");
	private static final class_2960 MENU_LIST_BACKGROUND = class_2960.method_60656("textures/gui/menu_list_background.png");
	protected final class_310 field_22740;
	protected final int field_22741;
	private final List<E> children = new Entries();
	private double scrollAmount;
	private boolean renderHeader;
	protected int headerHeight;
	private boolean scrolling;
	@Nullable private E selected;
	@Nullable private E hoveredEntry;
	@Nullable private class_364 focused;
	private boolean dragging;

	public class_350(class_310 client, int width, int height, int y, int itemHeight) {
		super(0, y, width, height, class_2561.method_43473());
		this.field_22740 = client;
		this.field_22741 = itemHeight;
	}

	protected void method_25315(boolean renderHeader, int headerHeight) {
		this.renderHeader = renderHeader;
		this.headerHeight = headerHeight;
		if (!renderHeader) this.headerHeight = 0;
	}

	public int method_25322() {
		return 220;
	}

	@Nullable
	public E method_25334() {
		return this.selected;
	}

	public void setSelected(@Nullable E entry) {
		this.selected = entry;
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public E method_25336() {
		return (E) this.focused;
	}

	@Nullable
	@Override
	public class_364 method_25399() {
		return this.method_25336();
	}

	@Override
	public void method_25395(@Nullable class_364 focused) {
		if (this.focused != null && this.focused != focused) this.focused.method_25365(false);
		if (focused != null) focused.method_25365(true);
		this.focused = focused;
		// Focusing an entry selects it but never scrolls it into view, whereas vanilla calls
		// ensureVisible when the player navigates by keyboard.
		int i = this.children.indexOf(focused);
		if (i >= 0) this.setSelected(this.children.get(i));
	}

	@Override
	public boolean method_25397() {
		return this.dragging;
	}

	@Override
	public void method_25398(boolean dragging) {
		this.dragging = dragging;
	}

	@Override
	public final List<E> method_25396() {
		return this.children;
	}

	protected void clearEntries() {
		this.children.clear();
		this.selected = null;
	}

	protected void replaceEntries(Collection<E> entries) {
		this.clearEntries();
		this.children.addAll(entries);
	}

	protected E getEntry(int index) {
		return this.children.get(index);
	}

	protected int addEntry(E entry) {
		this.children.add(entry);
		return this.children.size() - 1;
	}

	protected boolean removeEntry(E entry) {
		boolean removed = this.children.remove(entry);
		if (removed && entry == this.selected) this.setSelected(null);
		return removed;
	}

	protected int getEntryCount() {
		return this.children.size();
	}

	protected boolean isSelectedEntry(int index) {
		return Objects.equals(this.method_25334(), this.children.get(index));
	}

	@Nullable
	protected final E getEntryAtPosition(double x, double y) {
		int half = this.method_25322() / 2;
		int center = this.method_46426() + this.field_22758 / 2;
		int m = (int) Math.floor(y - this.method_46427()) - this.headerHeight + (int) this.getScrollAmount() - 4;
		int n = m / this.field_22741;
		return x >= center - half && x <= center + half && n >= 0 && m >= 0 && n < this.getEntryCount() ? this.children.get(n) : null;
	}

	protected int getMaxPosition() {
		return this.getEntryCount() * this.field_22741 + this.headerHeight;
	}

	protected void renderHeader(class_332 context, int x, int y) {
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		this.hoveredEntry = this.method_25405(mouseX, mouseY) ? this.getEntryAtPosition(mouseX, mouseY) : null;
		this.method_57715(context);
		if (this.renderHeader) this.renderHeader(context, this.method_25342(), this.method_46427() + 4 - (int) this.getScrollAmount());
		// The stub does not clip rows to the list area, whereas vanilla enables a scissor around
		// renderList.
		this.renderList(context, mouseX, mouseY, delta);
		this.method_57713(context);
		if (this.isScrollbarVisible()) {
			int x = this.method_25329();
			int top = this.method_46427(), h = this.field_22759;
			int thumb = Math.max(32, Math.min(h - 8, (int) ((float) (h * h) / this.getMaxPosition())));
			int thumbY = (int) this.getScrollAmount() * (h - thumb) / this.method_25331() + top;
			if (thumbY < top) thumbY = top;
			// Flat fills replace vanilla's scroller sprites for the scrollbar track and thumb.
			context.method_25294(x, top, x + 6, top + h, 0xFF000000);
			context.method_25294(x, thumbY, x + 6, thumbY + thumb, 0xFF808080);
		}
	}

	protected boolean isScrollbarVisible() {
		return this.method_25331() > 0;
	}

	/** Vanilla draws the header/footer separator textures. */
	protected void method_57713(class_332 context) {
		// The stub always draws the out-of-world separator and background textures, whereas
		// vanilla switches to the in-world variants when a world is loaded.
		context.method_25290(HEADER_SEPARATOR, this.method_46426(), this.method_46427() - 2, 0.0F, 0.0F, this.field_22758, 2, 32, 2);
		context.method_25290(FOOTER_SEPARATOR, this.method_46426(), this.bottom(), 0.0F, 0.0F, this.field_22758, 2, 32, 2);
	}

	/** Vanilla draws the darkened menu list background texture. */
	protected void method_57715(class_332 context) {
		context.method_25290(MENU_LIST_BACKGROUND, this.method_46426(), this.method_46427(), (float) this.method_55442(), (float) (this.bottom() + (int) this.getScrollAmount()), this.field_22758, this.field_22759, 32, 32);
	}

	protected void centerScrollOn(E entry) {
		this.setScrollAmount(this.children.indexOf(entry) * this.field_22741 + this.field_22741 / 2 - this.field_22759 / 2);
	}

	public double getScrollAmount() {
		return this.scrollAmount;
	}

	public void setScrollAmount(double amount) {
		this.scrollAmount = Math.max(0, Math.min(amount, this.method_25331()));
	}

	public void method_60322() {
		this.setScrollAmount(this.getScrollAmount());
	}

	public int method_25331() {
		return Math.max(0, this.getMaxPosition() - (this.field_22759 - 4));
	}

	protected int method_25329() {
		return this.method_46426() + this.field_22758 / 2 + this.method_25322() / 2 + 10;
	}

	@Override
	public boolean method_25405(double mouseX, double mouseY) {
		return this.field_22763 && this.field_22764 && mouseX >= this.method_46426() && mouseY >= this.method_46427()
				&& mouseX < this.method_55442() && mouseY < this.bottom();
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		this.scrolling = button == 0 && this.isScrollbarVisible() && mouseX >= this.method_25329() && mouseX < this.method_25329() + 6;
		if (!this.method_25405(mouseX, mouseY)) return false;
		E entry = this.getEntryAtPosition(mouseX, mouseY);
		if (entry != null) {
			if (entry.method_25402(mouseX, mouseY, button)) {
				E old = this.method_25336();
				if (old != entry && old instanceof class_4069 parent) parent.method_25395(null);
				this.method_25395(entry);
				this.method_25398(true);
				return true;
			}
		}
		return this.scrolling;
	}

	@Override
	public boolean method_25406(double mouseX, double mouseY, int button) {
		if (this.method_25336() != null) this.method_25336().method_25406(mouseX, mouseY, button);
		this.scrolling = false;
		this.method_25398(false);
		return false;
	}

	@Override
	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		// The drag is never offered to the focused entry first, whereas vanilla's list tries
		// ParentElement's default, which forwards it to a dragged focused child, before scrolling.
		if (button != 0 || !this.scrolling) return false;
		if (mouseY < this.method_46427()) this.setScrollAmount(0);
		else if (mouseY > this.bottom()) this.setScrollAmount(this.method_25331());
		else {
			double max = Math.max(1, this.method_25331());
			int h = this.field_22759;
			int thumb = Math.max(32, Math.min(h - 8, (int) ((float) (h * h) / this.getMaxPosition())));
			this.setScrollAmount(this.getScrollAmount() + deltaY * Math.max(1.0, max / (h - thumb)));
		}
		return true;
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		this.setScrollAmount(this.getScrollAmount() - verticalAmount * this.field_22741 / 2.0);
		return true;
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		E focused = this.method_25336();
		return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
	}

	public int method_25342() {
		return this.method_46426() + this.field_22758 / 2 - this.method_25322() / 2 + 2;
	}

	private int bottom() {
		return this.method_46427() + this.field_22759;
	}

	public int getRowRight() {
		return this.method_25342() + this.method_25322();
	}

	protected int getRowTop(int index) {
		return this.method_46427() + 4 - (int) this.getScrollAmount() + index * this.field_22741 + this.headerHeight;
	}

	protected int getRowBottom(int index) {
		return this.getRowTop(index) + this.field_22741;
	}

	protected void renderList(class_332 context, int mouseX, int mouseY, float delta) {
		int x = this.method_25342();
		int w = this.method_25322();
		int h = this.field_22741 - 4;
		for (int i = 0; i < this.getEntryCount(); i++) {
			int top = this.getRowTop(i);
			if (this.getRowBottom(i) >= this.method_46427() && top <= this.bottom()) this.renderEntry(context, mouseX, mouseY, delta, i, x, top, w, h);
		}
	}

	protected void renderEntry(class_332 context, int mouseX, int mouseY, float delta, int index, int x, int y, int entryWidth, int entryHeight) {
		E entry = this.getEntry(index);
		boolean hovered = Objects.equals(this.hoveredEntry, entry);
		if (this.isSelectedEntry(index)) {
			this.method_44398(context, y, entryWidth, entryHeight, this.method_25370() ? -1 : -8355712, -16777216);
		}
		entry.method_25343(context, index, y, x, entryWidth, entryHeight, mouseX, mouseY, hovered, delta);
	}

	protected void method_44398(class_332 context, int y, int entryWidth, int entryHeight, int borderColor, int fillColor) {
		int x0 = this.method_46426() + (this.field_22758 - entryWidth) / 2;
		int x1 = this.method_46426() + (this.field_22758 + entryWidth) / 2;
		context.method_25294(x0, y - 2, x1, y + entryHeight + 2, borderColor);
		context.method_25294(x0 + 1, y - 1, x1 - 1, y + entryHeight + 1, fillColor);
	}

	/**
	 * The stub adds no narration, whereas vanilla narrates the hovered or selected entry and its
	 * position in the list.
	 */
	@Override
	protected void method_47399(class_6382 builder) {
	}

	class Entries extends AbstractList<E> {
		private final List<E> entries = new ArrayList<>();

		@Override
		public E get(int index) {
			return this.entries.get(index);
		}

		@Override
		public int size() {
			return this.entries.size();
		}

		@Override
		public E set(int index, E entry) {
			entry.parentList = class_350.this;
			return this.entries.set(index, entry);
		}

		@Override
		public void add(int index, E entry) {
			entry.parentList = class_350.this;
			this.entries.add(index, entry);
		}

		@Override
		public E remove(int index) {
			return this.entries.remove(index);
		}
	}

	public abstract static class class_351<E extends class_351<E>> implements class_364 {
		class_350<E> parentList;

		@Override
		public void method_25365(boolean focused) {
		}

		@Override
		public boolean method_25370() {
			return this.parentList.method_25336() == this;
		}

		public abstract void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta);

		@Override
		public boolean method_25405(double mouseX, double mouseY) {
			return Objects.equals(this.parentList.getEntryAtPosition(mouseX, mouseY), this);
		}
	}
}
