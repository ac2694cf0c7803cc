/*
 * Restyles the pack-selection screen only when RequiredPacks.isResourceUi accepts it; any other
 * screen of this class keeps vanilla init and rendering. Init only sets a dirty flag, and the
 * first render after it runs the layout, which computes two side-by-side cards scaled by
 * VotiveUi.uiScale, stores their geometry in the unique fields, resizes and moves both pack lists,
 * hides class_7842 children and restyles the footer buttons. Each later frame reads that stored
 * geometry to draw the backdrop, heading, cards, captions and hint, then draws the widgets on top,
 * so layout must have run before any card is drawn.
 */
package ignis.votivemenu.mixin;

import ignis.votivemenu.RequiredPacks;
import ignis.votivemenu.VotiveUi;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_521;
import net.minecraft.class_5375;
import net.minecraft.class_7842;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_5375.class)
public abstract class PackScreenMixin extends class_437 {

	/**
	 * Built once when the class loads and shared by every instance, all in the VotiveUi.COLUS
	 * style.
	 */
	@Unique private static final class_2561 VOTIVEMENU_KICKER = class_2561.method_43470("Р Е С У Р С - П А К И").method_10862(VotiveUi.COLUS);
	@Unique private static final class_2561 VOTIVEMENU_AVAILABLE = class_2561.method_43470("ДОСТУПНЫЕ").method_10862(VotiveUi.COLUS);
	@Unique private static final class_2561 VOTIVEMENU_SELECTED = class_2561.method_43470("ВЫБРАННЫЕ").method_10862(VotiveUi.COLUS);
	@Unique private static final class_2561 VOTIVEMENU_EMPTY_AVAILABLE = class_2561.method_43470("ВСЕ ПАКИ ЗАДЕЙСТВОВАНЫ").method_10862(VotiveUi.COLUS);
	@Unique private static final class_2561 VOTIVEMENU_EMPTY_SELECTED = class_2561.method_43470("НИЧЕГО НЕ ВЫБРАНО").method_10862(VotiveUi.COLUS);
	@Unique private static final class_2561 VOTIVEMENU_HINT = class_2561.method_43470("ВЫШЕ В СПИСКЕ · ВЫШЕ ПРИОРИТЕТ").method_10862(VotiveUi.COLUS);

	/**
	 * The left and right pack lists and the done button; render and layout null-check each before
	 * use.
	 */
	@Shadow private class_521 field_25472;
	@Shadow private class_521 field_25473;
	@Shadow private class_4185 field_25475;

	/**
	 * Set by init and cleared by render right after layout, so layout runs once per init rather
	 * than every frame.
	 */
	@Unique private boolean votivemenu$layoutDirty;
	@Unique private int votivemenu$leftX;
	@Unique private int votivemenu$rightX;
	@Unique private int votivemenu$paneTop;
	@Unique private int votivemenu$paneW;
	@Unique private int votivemenu$paneH;

	protected PackScreenMixin(class_2561 title) {
		super(title);
	}

	/**
	 * Init runs again whenever the screen is rebuilt, for example on a resize, which marks the
	 * layout dirty again.
	 */
	@Inject(method = "init", at = @At("TAIL"))
	private void votivemenu$init(CallbackInfo ci) {
		if (!RequiredPacks.isResourceUi(this)) return;
		// Re-position on the next frame, once vanilla has placed everything.
		this.votivemenu$layoutDirty = true;
	}

	@Unique
	private void votivemenu$layout() {
		float uiScale = VotiveUi.uiScale(this.field_22790);

		// Center the two cards as one block; clamp to the window with a little margin.
		int totalW = Math.min(Math.round(812f * uiScale), this.field_22789 - Math.round(24f * uiScale));
		int gap = Math.round(16f * uiScale);
		// At uiScale 1 and width 1000, totalW = min(812, 976) = 812, gap 16, so paneW = (812 - 16)
		// / 2 = 398, leftX = 94 and rightX = 94 + 398 + 16 = 508.
		this.votivemenu$paneW = (totalW - gap) / 2;
		this.votivemenu$leftX = (this.field_22789 - totalW) / 2;
		this.votivemenu$rightX = this.votivemenu$leftX + this.votivemenu$paneW + gap;

		// Footer row: the folder button sits under the left pane's bottom-left,
		// "Готово" under the right end; the panes stretch down to meet them.
		int paneTop = Math.round(60f * uiScale);
		int footH = Math.round(26f * uiScale);
		// At height 500 and scale 1, footBottom = 462, paneBottom = 452 and paneH = 452 - 60 =
		// 392.
		int footBottom = this.field_22790 - Math.round(38f * uiScale);
		int paneBottom = footBottom - Math.round(10f * uiScale);
		this.votivemenu$paneTop = paneTop;
		this.votivemenu$paneH = paneBottom - paneTop;

		// The cards draw their own titles - hide vanilla's text labels.
		for (class_364 entry : this.method_25396()) {
			if (entry instanceof class_7842 silenced) silenced.field_22764 = false;
		}

		int listW = this.votivemenu$paneW - Math.round(32f * uiScale);
		int listTop = paneTop + Math.round(30f * uiScale);
		// The list sits 30 below the card top, leaving room for the card title, and stops 22 above
		// its bottom for the hint; with the numbers above, listW = 366, listTop = 90 and listH =
		// 340.
		int listH = paneBottom - Math.round(22f * uiScale) - listTop;
		votivemenu$placeList(this.field_25472, this.votivemenu$leftX + Math.round(16f * uiScale), listTop, listW, listH);
		votivemenu$placeList(this.field_25473, this.votivemenu$rightX + Math.round(16f * uiScale), listTop, listW, listH);

		// The first button that isn't "Done" is the pack-folder button: restyled as a compact button.
		class_4185 folderButton = null;
		for (class_364 entry : this.method_25396()) {
			// Which button counts as the folder button depends on the order of method_25396; the
			// first button other than field_25475 is taken.
			if (entry instanceof class_4185 button && button != this.field_25475) {
				folderButton = button;
				break;
			}
		}
		// With no such button the footer keeps only the done button.
		if (folderButton != null) {
			folderButton.method_25355(class_2561.method_43470("Папка паков"));
			folderButton.method_25358(Math.round(150f * uiScale));
			folderButton.method_53533(footH);
			folderButton.method_46421(this.votivemenu$leftX);
			folderButton.method_46419(footBottom);
		}

		// "Готово": flush to the right end of the panes.
		if (this.field_25475 != null) {
			this.field_25475.method_25355(class_2561.method_43470("Готово"));
			this.field_25475.method_25358(Math.round(140f * uiScale));
			this.field_25475.method_53533(footH);
			// Right-aligned using the width just set: 94 + 812 - 140 = 766 in the example, so its
			// right edge meets the right card's edge.
			this.field_25475.method_46421(this.votivemenu$leftX + totalW - this.field_25475.method_25368());
			this.field_25475.method_46419(footBottom);
		}
	}

	@Unique
	private void votivemenu$placeList(class_521 list, int x, int y, int w, int h) {
		// A missing list is skipped rather than placed.
		if (list == null) return;
		// Size is set before position, and method_60322 is called only after both.
		list.method_55445(w, h);
		list.method_48229(x, y);
		list.method_60322();
	}

	@Override
	public void method_25394(class_332 ctx, int mouseX, int mouseY, float deltaTicks) {
		// Screens that are not the resource UI return here, so none of the unique fields are read
		// for them.
		if (!RequiredPacks.isResourceUi(this)) {
			super.method_25394(ctx, mouseX, mouseY, deltaTicks);
			return;
		}

		// Running the layout here, not in init, lets it see the widgets where vanilla left them.
		if (this.votivemenu$layoutDirty) {
			this.votivemenu$layout();
			this.votivemenu$layoutDirty = false;
		}

		// The background goes first; everything after draws over it.
		this.method_25420(ctx, mouseX, mouseY, deltaTicks);

		// Backdrop plate: two vertical gradients split at 45% of the height.
		int mid = Math.round(this.field_22790 * 0.45f);
		// Same base color in both bands; only alpha changes, from 0xDB at the top to 0xC7 at the
		// split and up to 0xE6 at the bottom.
		ctx.method_25296(0, 0, this.field_22789, mid, 0xDB080503, 0xC7080503);
		ctx.method_25296(0, mid, this.field_22789, this.field_22790, 0xC7080503, 0xE6080503);

		float ks = VotiveUi.uiScale(this.field_22790);
		int cx = this.field_22789 / 2;
		float ts = VotiveUi.textScale(ks);
		// Width is the unscaled text width times ts, so cx - kw / 2 centers the scaled text.
		float kw = this.field_22793.method_27525(VOTIVEMENU_KICKER) * ts;
		int ky = Math.round(28f * ks);
		votivemenu$colus(ctx, VOTIVEMENU_KICKER, cx - kw / 2f, ky, ts, VotiveUi.ACCENT);
		// A short center divider under the small kicker.
		votivemenu$divider(ctx, cx, ky + Math.round(9f * ks) + Math.round(6f * ks), ks);

		// One drawn card per column.
		votivemenu$pane(ctx, this.votivemenu$leftX, this.votivemenu$paneTop, this.votivemenu$paneW, this.votivemenu$paneH, VOTIVEMENU_AVAILABLE, ks);
		votivemenu$pane(ctx, this.votivemenu$rightX, this.votivemenu$paneTop, this.votivemenu$paneW, this.votivemenu$paneH, VOTIVEMENU_SELECTED, ks);

		// Empty-state captions: centered in each card.
		float empScale = VotiveUi.textScale(1.0f * ks);
		// Captions show only when a list has no entries; a null list shows none.
		if (this.field_25472 != null && this.field_25472.method_25396().isEmpty()) {
			float ew = this.field_22793.method_27525(VOTIVEMENU_EMPTY_AVAILABLE) * empScale;
			votivemenu$colus(ctx, VOTIVEMENU_EMPTY_AVAILABLE, this.votivemenu$leftX + (this.votivemenu$paneW - ew) / 2f, this.votivemenu$paneTop + Math.round(48f * ks), empScale, 0x61CFC5B8);
		}
		if (this.field_25473 != null && this.field_25473.method_25396().isEmpty()) {
			float ew = this.field_22793.method_27525(VOTIVEMENU_EMPTY_SELECTED) * empScale;
			votivemenu$colus(ctx, VOTIVEMENU_EMPTY_SELECTED, this.votivemenu$rightX + (this.votivemenu$paneW - ew) / 2f, this.votivemenu$paneTop + Math.round(48f * ks), empScale, 0x61CFC5B8);
		}

		// Priority hint at the bottom of the right card.
		votivemenu$colus(ctx, VOTIVEMENU_HINT, this.votivemenu$rightX + Math.round(16f * ks), this.votivemenu$paneTop + this.votivemenu$paneH - Math.round(16f * ks), VotiveUi.textScale(0.8f * ks), 0x73CFC5B8);

		// Widgets are drawn last, over the cards.
		for (class_4068 drawable : ((ScreenAccessor) this).votivemenu$getDrawables()) {
			// Widgets come from the accessor's drawable list and are drawn after the cards so the
			// lists and buttons stay on top.
			drawable.method_25394(ctx, mouseX, mouseY, deltaTicks);
		}
	}

	/** One column's card: a body fill, a thin outline, an accent stripe and the title. */
	@Unique
	private void votivemenu$pane(class_332 ctx, int x, int y, int w, int h, class_2561 title, float ks) {
		// Body fill.
		ctx.method_25294(x, y, x + w, y + h, VotiveUi.PANEL_DARK);
		// Outline thickness never falls below one pixel, even at small scales.
		int t = Math.max(1, Math.round(0.8f * ks));
		// Thin outline.
		int edge = 0x24E8E2D8;
		// Top and bottom strips span the full width; the side strips run from y + t to y + h - t
		// so the translucent corners are not filled twice.
		ctx.method_25294(x, y, x + w, y + t, edge);
		ctx.method_25294(x, y + h - t, x + w, y + h, edge);
		ctx.method_25294(x, y + t, x + t, y + h - t, edge);
		ctx.method_25294(x + w - t, y + t, x + w, y + h - t, edge);
		// Accent stripe along the top, fading out toward the right.
		int bar = Math.max(2, Math.round(3f * ks));
		// The stripe covers 85% of the card width and fades to fully transparent.
		VotiveUi.fillGradientH(ctx, x, y, x + Math.round(w * 0.85f), y + bar, VotiveUi.ACCENT, 0x00E8823C);

		float nameScale = VotiveUi.textScale(1.0f * ks);
		float tx = x + 16f * ks;
		float ty = y + 11f * ks;
		votivemenu$colus(ctx, title, tx, ty, nameScale, VotiveUi.ACCENT);
		// A short dash and a faint rule trailing the title.
		float nameW = this.field_22793.method_27525(title) * nameScale;
		// Vertical middle of the title, using a 9-unit line height scaled by nameScale.
		int dy = Math.round(ty + 9f * nameScale / 2f);
		int one = Math.max(1, Math.round(1f * ks));
		int dashX = Math.round(tx + nameW + 10f * ks);
		// The dash is 14 wide and three thicknesses tall around dy, starting 10 past the title's
		// end.
		ctx.method_25294(dashX, dy - one, dashX + Math.round(14f * ks), dy + 2 * one, VotiveUi.ACCENT);
		// The faint rule starts 8 after the dash ends and stops 16 short of the card's right edge.
		ctx.method_25294(dashX + Math.round(22f * ks), dy, x + w - Math.round(16f * ks), dy + one, 0x38E8E2D8);
	}

	/** Draws text scaled at a pixel-snapped position, with shadow. */
	@Unique
	private void votivemenu$colus(class_332 ctx, class_2561 text, float x, float y, float scale, int color) {
		// The matrix push and pop keep the translate and scale from leaking into later draws.
		ctx.method_51448().method_22903();
		// Snapping the position keeps scaled text on whole pixels.
		ctx.method_51448().method_46416(VotiveUi.snap(x), VotiveUi.snap(y), 0f);
		ctx.method_51448().method_22905(scale, scale, 1f);
		ctx.method_51439(this.field_22793, text, 0, 0, color, true);
		ctx.method_51448().method_22909();
	}

	/** Short centered rule with a colored center. */
	@Unique
	private void votivemenu$divider(class_332 ctx, int cx, int y, float scale) {
		// Two 34-wide side rules leave a gap around a 14-wide accent block that is three
		// thicknesses tall, centered on cx.
		int one = Math.max(1, Math.round(1f * scale));
		ctx.method_25294(cx - Math.round(45f * scale), y, cx - Math.round(11f * scale), y + one, 0x59FFFFFF);
		ctx.method_25294(cx + Math.round(11f * scale), y, cx + Math.round(45f * scale), y + one, 0x59FFFFFF);
		ctx.method_25294(cx - Math.round(7f * scale), y - one, cx + Math.round(7f * scale), y + 2 * one, VotiveUi.ACCENT);
	}

}
