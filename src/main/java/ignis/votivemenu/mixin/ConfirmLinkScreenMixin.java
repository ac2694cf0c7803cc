/*
 * Takes over drawing of the link confirmation screen. The render injection cancels the stock
 * drawing and sums a panel height from each block's scaled line heights. It then draws a kicker,
 * the title, a framed URL and a warning, repositions the screen's existing buttons and draws the
 * screen's drawables itself. The URL is wrapped by votivemenu$wrapUrl, which colours the host
 * through votivemenu$styledUrl and caches the wrapped lines in two instance fields keyed by width
 * and link. Every size is multiplied by the factor from VotiveUi.uiScale, and the whole layout is
 * recomputed on every frame.
 */
package ignis.votivemenu.mixin;

import ignis.votivemenu.VotiveUi;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_407;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_407.class)
public abstract class ConfirmLinkScreenMixin extends class_437 {

	/**
	 * The link text of the target screen; the wrap cache key, the host lookup and the styled URL
	 * all read it, and nothing here writes it.
	 */
	@Shadow
	@Final
	private String field_2371;

	@Unique
	private static final class_2561 VOTIVEMENU_KICKER = class_2561.method_43470("В Н Е Ш Н Я Я   С С Ы Л К А")
			.method_10862(VotiveUi.COLUS);
	@Unique
	private static final class_2561 VOTIVEMENU_TITLE = class_2561.method_43470("Открыть сайт?")
			.method_10862(VotiveUi.SERIF);
	@Unique
	private static final class_2561 VOTIVEMENU_WARN = class_2561.method_43470("ВЫ ПОКИДАЕТЕ КЛИЕНТ · ССЫЛКА ОТКРОЕТСЯ В БРАУЗЕРЕ")
			.method_10862(VotiveUi.COLUS);
	/**
	 * The three button labels are compared by reference in render, so each must stay a single
	 * shared static instance.
	 */
	@Unique
	private static final class_2561 VOTIVEMENU_OPEN = class_2561.method_43470("Открыть");
	@Unique
	private static final class_2561 VOTIVEMENU_COPY = class_2561.method_43470("Скопировать");
	@Unique
	private static final class_2561 VOTIVEMENU_CANCEL = class_2561.method_43470("Отмена");

	/**
	 * The COL_ constants are passed as they stand to fills and text drawing, while the RGB_
	 * constants are only given to method_54663 when styling URL fragments.
	 */
	@Unique
	private static final int VOTIVEMENU_COL_BORDER = 0x4DE8823C;
	@Unique
	private static final int VOTIVEMENU_COL_URL_BG = 0x0DE8E2D8;
	@Unique
	private static final int VOTIVEMENU_COL_URL_BORDER = 0x24E8E2D8;
	@Unique
	private static final int VOTIVEMENU_COL_TEXT = 0xFFE8E2D8;
	@Unique
	private static final int VOTIVEMENU_COL_WARN = 0xB3CFC5B8;
	@Unique
	private static final int VOTIVEMENU_RGB_MUTED = 0x00CFC5B8;
	@Unique
	private static final int VOTIVEMENU_RGB_HOST = 0x00E8823C;
	@Unique
	private static final int VOTIVEMENU_RGB_PLAIN = 0x00E8E2D8;
	/**
	 * Layout constants are in unscaled units; render multiplies each by k and rounds, so at k = 2
	 * the padding of 14 becomes 28 pixels.
	 */
	@Unique
	private static final int VOTIVEMENU_PAD = 14;
	@Unique
	private static final float VOTIVEMENU_KICKER_SCALE = 1.0f;
	@Unique
	private static final int VOTIVEMENU_KICKER_H = 8;
	@Unique
	private static final float VOTIVEMENU_TITLE_SCALE = 16.0f / 9.0f;
	@Unique
	private static final int VOTIVEMENU_TITLE_LINE_H = 18;
	@Unique
	private static final int VOTIVEMENU_URL_LINE_H = 12;
	@Unique
	private static final float VOTIVEMENU_WARN_SCALE = 0.9f;
	@Unique
	private static final int VOTIVEMENU_WARN_LINE_H = 10;
	@Unique
	private static final int VOTIVEMENU_BTN_H = 20;
	/**
	 * Upper bound on wrapped URL lines; votivemenu$wrapUrl shortens the link until the wrap fits
	 * within it or the length reaches 8.
	 */
	@Unique
	private static final int VOTIVEMENU_MAX_URL_LINES = 4;

	/**
	 * Wrap cache: a key built from width and link, and the lines wrapped for it; both are set
	 * together at the end of a wrap.
	 */
	@Unique
	private String votivemenu$wrapKey;
	@Unique
	private List<class_5481> votivemenu$urlLines;

	protected ConfirmLinkScreenMixin(class_2561 title) {
		super(title);
	}

	/**
	 * Собственный рендер окна подтверждения ссылки: кикер, заголовок, рамка с URL,
	 * предупреждение и кнопки. URL переносится строками и при переполнении укорачивается
	 * с «...». При трёх кнопках они получают русские надписи («Открыть» / «Скопировать» /
	 * «Отмена»), при любом другом числе выстраиваются столбиком по центру.
	 */
	@Inject(method = "render", at = @At("HEAD"), cancellable = true)
	private void votivemenu$render(class_332 ctx, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		// Cancelling at HEAD skips the stock render entirely, so the background, the overlay and
		// the drawables below must all be drawn here.
		ci.cancel();
		class_327 font = this.field_22793;
		float k = VotiveUi.uiScale(this.field_22790);
		// hair is at least one pixel, so borders and rules stay visible when k is below 1.
		int hair = Math.max(1, Math.round(k));

		this.method_25420(ctx, mouseX, mouseY, delta);
		ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xA8000000);

		int pad = Math.round(VOTIVEMENU_PAD * k);
		// Panel width is 480 units capped at 84% of the screen; with screen width 400 and k = 1
		// this gives min(480, 336) = 336, a content width of 336 - 28 = 308 and a left edge at
		// (400 - 336) / 2 = 32.
		int pw = Math.min(Math.round(480 * k), (int) (this.field_22789 * 0.84f));
		int cw = pw - pad * 2;
		int px = (this.field_22789 - pw) / 2;

		float titleScale = VotiveUi.textScale(VOTIVEMENU_TITLE_SCALE * k);
		// Wrap widths are divided by the text scale because wrapping measures unscaled glyphs that
		// are later drawn scaled; the floor of 20 keeps a very narrow panel from requesting a
		// near-zero width.
		List<class_5481> titleLines = font.method_1728(VOTIVEMENU_TITLE, Math.max(20, (int) (cw / titleScale)));
		float urlScale = VotiveUi.textScale(k);
		int bar = Math.max(1, Math.round(3 * k));
		// urlInset is the accent bar plus 7 units on each side, matching the offsets used when the
		// URL lines are drawn.
		int urlInset = bar + Math.round(7 * k) * 2;
		List<class_5481> urlLines = votivemenu$wrapUrl(font, Math.max(20, (int) ((cw - urlInset) / urlScale)));
		float warnScale = VotiveUi.textScale(VOTIVEMENU_WARN_SCALE * k);
		List<class_5481> warnLines = font.method_1728(VOTIVEMENU_WARN, Math.max(20, (int) (cw / warnScale)));

		List<class_4185> buttons = new ArrayList<>(3);
		// Only buttons are collected, in the order method_25396 returns them; with three buttons
		// that order decides which one becomes open, copy and cancel.
		for (class_364 e : this.method_25396()) {
			if (e instanceof class_4185 button) buttons.add(button);
		}
		boolean threeButtons = buttons.size() == 3;

		// Итоговая высота панели: кикер, заголовок, правило с засечкой, URL-рамка, предупреждение,
		// кнопки. Высоту блока кнопок считаем под их фактическое число.
		int dash = Math.max(1, Math.round(2 * k));
		int btnH = Math.round(VOTIVEMENU_BTN_H * k);
		int btnGapY = Math.round(6 * k);
		// The URL block height is twice the 7 unit inset minus 3 units plus one line height per
		// wrapped line; with k = 1 and two lines that is 14 - 3 + 24 = 35.
		int urlBlockH = Math.round(7 * k) * 2 - Math.round(3 * k) + urlLines.size() * Math.round(VOTIVEMENU_URL_LINE_H * k);
		// Three buttons take two rows because open and copy share the first; otherwise there is
		// one row per button, and one row is still reserved when there are none.
		int buttonsH = threeButtons
				? btnH + btnGapY + btnH
				: Math.max(1, buttons.size()) * btnH + Math.max(0, buttons.size() - 1) * btnGapY;
		// Every term must match a y advance in the drawing code below, or the panel's bottom edge
		// will not line up with the last button.
		int contentH = Math.round(VOTIVEMENU_KICKER_H * k) + Math.round(6 * k)
				+ titleLines.size() * Math.round(VOTIVEMENU_TITLE_LINE_H * k)
				+ Math.round(5 * k) + dash + Math.round(8 * k)
				+ urlBlockH + Math.round(7 * k)
				+ warnLines.size() * Math.round(VOTIVEMENU_WARN_LINE_H * k)
				+ Math.round(12 * k) + buttonsH;
		int ph = contentH + pad * 2;
		// The panel is centred vertically but never starts above 6 units, so a panel taller than
		// the screen runs off the bottom rather than the top.
		int py = Math.max(Math.round(6 * k), (this.field_22790 - ph) / 2);

		ctx.method_25294(px, py, px + pw, py + ph, VotiveUi.PANEL_DARK);
		votivemenu$border(ctx, px, py, pw, ph, hair);
		int tp = Math.max(1, Math.round(2 * k));
		// The top stripe covers 85% of the panel width and fades from ACCENT to the host colour.
		VotiveUi.fillGradientH(ctx, px, py, px + (int) (pw * 0.85f), py + tp, VotiveUi.ACCENT, VOTIVEMENU_RGB_HOST);

		int x = px + pad;
		int y = py + pad;

		votivemenu$text(ctx, VOTIVEMENU_KICKER, x, y, VotiveUi.textScale(VOTIVEMENU_KICKER_SCALE * k), VotiveUi.ACCENT);
		y += Math.round(VOTIVEMENU_KICKER_H * k) + Math.round(6 * k);

		for (class_5481 line : titleLines) {
			votivemenu$text(ctx, line, x, y, titleScale, VOTIVEMENU_COL_TEXT);
			y += Math.round(VOTIVEMENU_TITLE_LINE_H * k);
		}

		y += Math.round(5 * k);
		ctx.method_25294(x, y, x + Math.round(8 * k), y + dash, VotiveUi.ACCENT);
		// The hairline rule continues from the end of the accent dash to the full content width
		// and is aligned to the dash's bottom edge.
		ctx.method_25294(x + Math.round(8 * k), y + dash - hair, x + cw, y + dash, 0x66FFFFFF);
		y += dash + Math.round(8 * k);

		// The frame draws a background, then right and bottom hairlines, then the accent bar on
		// the left over the background.
		ctx.method_25294(x, y, x + cw, y + urlBlockH, VOTIVEMENU_COL_URL_BG);
		ctx.method_25294(x + cw - hair, y, x + cw, y + urlBlockH, VOTIVEMENU_COL_URL_BORDER);
		ctx.method_25294(x, y + urlBlockH - hair, x + cw, y + urlBlockH, VOTIVEMENU_COL_URL_BORDER);
		ctx.method_25294(x, y, x + bar, y + urlBlockH, VotiveUi.ACCENT);
		float ux = x + bar + Math.round(7 * k);
		float uy = y + Math.round(7 * k);
		for (class_5481 line : urlLines) {
			votivemenu$text(ctx, line, ux, uy, urlScale, VOTIVEMENU_COL_TEXT);
			uy += Math.round(VOTIVEMENU_URL_LINE_H * k);
		}
		y += urlBlockH + Math.round(7 * k);

		for (class_5481 line : warnLines) {
			votivemenu$text(ctx, line, x, y, warnScale, VOTIVEMENU_COL_WARN);
			y += Math.round(VOTIVEMENU_WARN_LINE_H * k);
		}
		y += Math.round(12 * k);

		if (threeButtons) {
			class_4185 open = buttons.get(0);
			class_4185 copy = buttons.get(1);
			class_4185 cancel = buttons.get(2);
			// Подписи кнопок заменяем на русские, если они ещё не заменены.
			if (open.method_25369() != VOTIVEMENU_OPEN) open.method_25355(VOTIVEMENU_OPEN);
			if (copy.method_25369() != VOTIVEMENU_COPY) copy.method_25355(VOTIVEMENU_COPY);
			if (cancel.method_25369() != VOTIVEMENU_CANCEL) cancel.method_25355(VOTIVEMENU_CANCEL);

			int gapB = Math.round(8 * k);
			// The two top buttons split the content width minus one gap, at most 148 units each,
			// and the pair is centred in the panel; cancel is centred below it at a fixed 120
			// units.
			int bw = Math.min(Math.round(148 * k), (cw - gapB) / 2);
			int bx = px + (pw - (bw * 2 + gapB)) / 2;
			votivemenu$place(open, bx, y, bw, btnH);
			votivemenu$place(copy, bx + bw + gapB, y, bw, btnH);
			y += btnH + btnGapY;
			int cbw = Math.round(120 * k);
			votivemenu$place(cancel, px + (pw - cbw) / 2, y, cbw, btnH);
		} else {
			// Любое другое число кнопок: столбик одинаковой ширины по центру панели.
			int colW = Math.min(Math.round(148 * k), cw);
			for (class_4185 btn : buttons) {
				votivemenu$place(btn, px + (pw - colW) / 2, y, colW, btnH);
				y += btnH + btnGapY;
			}
		}

		// The drawables are drawn here through the accessor because the cancelled stock render
		// would otherwise have drawn them; this makes the repositioned buttons appear.
		for (class_4068 d : ((ScreenAccessor) this).votivemenu$getDrawables()) d.method_25394(ctx, mouseX, mouseY, delta);
	}

	/**
	 * Переносим URL по ширине; если выходит больше четырёх строк, укорачиваем его и добавляем
	 * «...». Результат кэшируется по (ширина, ссылка), так как рендер вызывается каждый кадр.
	 */
	@Unique
	private List<class_5481> votivemenu$wrapUrl(class_327 font, int maxW) {
		// The key combines wrap width and link, so a resize or a different link forces a new wrap.
		String key = maxW + "|" + this.field_2371;
		if (key.equals(this.votivemenu$wrapKey) && this.votivemenu$urlLines != null) {
			return this.votivemenu$urlLines;
		}
		// A host bound of -1 means no host colouring; it stays so if the URI fails to parse, has
		// no host, or its host text is not found verbatim in the link.
		int hostStart = -1, hostEnd = -1;
		try {
			String host = new URI(this.field_2371).getHost();
			if (host != null && !host.isEmpty()) {
				int i = this.field_2371.indexOf(host);
				if (i >= 0) {
					hostStart = i;
					hostEnd = i + host.length();
				}
			}
		} catch (Exception ignored) {
		}
		// Укорачиваем понемногу, пока текст не уложится в лимит строк.
		int len = this.field_2371.length();
		List<class_5481> lines = font.method_1728(
				votivemenu$styledUrl(len, false, hostStart, hostEnd), maxW);
		// Each pass removes a sixteenth of the current length, at least one character, and adds
		// the ellipsis, so a 160 character link drops to 150, then 141. The loop stops at length 8
		// even if more lines than the limit remain.
		while (lines.size() > VOTIVEMENU_MAX_URL_LINES && len > 8) {
			len -= Math.max(1, len / 16);
			lines = font.method_1728(
					votivemenu$styledUrl(len, true, hostStart, hostEnd), maxW);
		}
		this.votivemenu$wrapKey = key;
		this.votivemenu$urlLines = lines;
		return lines;
	}

	/**
	 * Собираем текст URL: хост выделен отдельным цветом, остальное приглушено.
	 * Хвост «...» тоже приглушён.
	 */
	@Unique
	private class_2561 votivemenu$styledUrl(int len, boolean ellipsis, int hostStart, int hostEnd) {
		// A len at or above the link length uses the whole link without cutting it.
		String s = len < this.field_2371.length() ? this.field_2371.substring(0, len) : this.field_2371;
		class_5250 out = class_2561.method_43473();
		if (hostStart < 0) {
			out.method_10852(class_2561.method_43470(s).method_54663(VOTIVEMENU_RGB_PLAIN));
		} else {
			// Host bounds are clipped to the shortened text, so a cut through the host still
			// colours its visible part, and the empty-length checks below skip empty fragments.
			int a = Math.min(hostStart, s.length());
			int b = Math.min(hostEnd, s.length());
			if (a > 0) out.method_10852(class_2561.method_43470(s.substring(0, a)).method_54663(VOTIVEMENU_RGB_MUTED));
			if (b > a) out.method_10852(class_2561.method_43470(s.substring(a, b)).method_54663(VOTIVEMENU_RGB_HOST));
			if (s.length() > b) out.method_10852(class_2561.method_43470(s.substring(b)).method_54663(VOTIVEMENU_RGB_MUTED));
		}
		if (ellipsis) out.method_10852(class_2561.method_43470("...").method_54663(VOTIVEMENU_RGB_MUTED));
		return out;
	}

	/**
	 * Moves and resizes the button in place; it runs on every frame because render recomputes the
	 * layout each time.
	 */
	@Unique
	private void votivemenu$place(class_4185 b, int x, int y, int w, int h) {
		b.method_46421(x);
		b.method_46419(y);
		b.method_25358(w);
		b.method_53533(h);
	}

	/**
	 * Draws text scaled about its top-left corner by pushing the pose, translating to the snapped
	 * position, scaling and popping, so the scale does not carry over to later drawing.
	 */
	@Unique
	private void votivemenu$text(class_332 ctx, class_2561 text, float x, float y, float scale, int color) {
		ctx.method_51448().method_22903();
		ctx.method_51448().method_46416(VotiveUi.snap(x), VotiveUi.snap(y), 0.0f);
		ctx.method_51448().method_22905(scale, scale, 1.0f);
		ctx.method_51439(this.field_22793, text, 0, 0, color, true);
		ctx.method_51448().method_22909();
	}

	/**
	 * Same as the overload above, for lines that have already been wrapped.
	 */
	@Unique
	private void votivemenu$text(class_332 ctx, class_5481 text, float x, float y, float scale, int color) {
		ctx.method_51448().method_22903();
		ctx.method_51448().method_46416(VotiveUi.snap(x), VotiveUi.snap(y), 0.0f);
		ctx.method_51448().method_22905(scale, scale, 1.0f);
		ctx.method_51430(this.field_22793, text, 0, 0, color, true);
		ctx.method_51448().method_22909();
	}

	/**
	 * Four bars of thickness t; the side bars leave out the corners already covered by the top and
	 * bottom bars.
	 */
	@Unique
	private void votivemenu$border(class_332 ctx, int x, int y, int w, int h, int t) {
		ctx.method_25294(x, y, x + w, y + t, VOTIVEMENU_COL_BORDER);
		ctx.method_25294(x, y + h - t, x + w, y + h, VOTIVEMENU_COL_BORDER);
		ctx.method_25294(x, y + t, x + t, y + h - t, VOTIVEMENU_COL_BORDER);
		ctx.method_25294(x + w - t, y + t, x + w, y + h - t, VOTIVEMENU_COL_BORDER);
	}

}
