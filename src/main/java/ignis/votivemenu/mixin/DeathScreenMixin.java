/*
 * Restyles the death screen. The init injection only sets a dirty flag, and the first render after
 * it runs votivemenu$layout. That pass relabels the standard buttons by translation key, picks a
 * hero button, stores it in VotiveButtons.heroButton and stacks the visible widgets centred from
 * 58% of the screen height. Render cancels the stock drawing, paints the dimming and gradients,
 * the kicker, a divider and the death cause, then draws the screen's drawables itself.
 */
package ignis.votivemenu.mixin;

import ignis.votivemenu.VotiveButtons;
import ignis.votivemenu.VotiveUi;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_418;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Экран смерти: затемнение, кикер «ВЫ ПАЛИ», причина смерти по центру и перераскладка кнопок
 * (главная кнопка крупнее, остальные столбиком под ней).
 *
 * Надписи стандартных кнопок заменяются по ключу перевода.
 */
@Mixin(class_418.class)
public abstract class DeathScreenMixin extends class_437 {

	@Unique
	private static final class_2561 VOTIVEMENU_KICKER = class_2561.method_43470("В Ы  П А Л И")
			.method_10862(VotiveUi.COLUS);

	/**
	 * The death cause of the target screen; render leaves out the cause block when it is null.
	 */
	@Shadow
	@Final
	private class_2561 field_2450;

	/**
	 * Cleared only by render, right after votivemenu$layout has run.
	 */
	@Unique
	private boolean votivemenu$layoutDirty;

	protected DeathScreenMixin(class_2561 title) {
		super(title);
	}

	/** После init помечаем раскладку устаревшей; пересчёт выполняется в первом render. */
	@Inject(method = "init", at = @At("TAIL"))
	private void votivemenu$init(CallbackInfo ci) {
		this.votivemenu$layoutDirty = true;
	}

	@Unique
	private void votivemenu$layout() {
		List<class_339> widgets = new ArrayList<>();
		class_339 hero = null;
		for (class_364 element : this.method_25396()) {
			// Only visible widgets are relabelled and moved; hidden ones keep their position.
			if (!(element instanceof class_339 widget) || !widget.field_22764) continue;
			// A label that is not a translatable component gets an empty key, so it falls to the
			// default branch and can become the hero only as the fallback.
			String key = widget.method_25369().method_10851() instanceof class_2588 t
					? t.method_11022() : "";
			switch (key) {
				case "deathScreen.respawn" -> widget.method_25355(class_2561.method_43470("Возродиться"));
				case "deathScreen.spectate" -> widget.method_25355(class_2561.method_43470("Наблюдать за миром"));
				case "deathScreen.titleScreen" -> widget.method_25355(class_2561.method_43470("В главное меню"));
				default -> {
				}
			}
			// The first respawn or spectate button becomes the hero; if neither is visible, the
			// first visible widget is used.
			if (hero == null && (key.equals("deathScreen.respawn") || key.equals("deathScreen.spectate"))) {
				hero = widget;
			}
			widgets.add(widget);
		}
		if (widgets.isEmpty()) return;
		if (hero == null) hero = widgets.get(0);
		VotiveButtons.heroButton = hero;

		float k = VotiveUi.uiScale(this.field_22790);
		int maxW = this.field_22789 - Math.round(24 * k);
		int y = Math.round(this.field_22790 * 0.58f);
		// Widths are the label width plus padding, measured after relabelling and capped at the
		// screen width minus 24 units. With k = 1 and a 70 pixel label the hero is 126 by 34, and
		// the rest start 15 units below it, each 24 tall with 6 units between them.
		int heroW = Math.min(maxW, VotiveButtons.labelWidth(hero) + Math.round(56 * k));
		int heroH = Math.round(34 * k);
		hero.method_46421((this.field_22789 - heroW) / 2);
		hero.method_46419(y);
		hero.method_25358(heroW);
		hero.method_53533(heroH);

		y += heroH + Math.round(15 * k);
		for (class_339 widget : widgets) {
			if (widget == hero) continue;
			int w = Math.min(maxW, VotiveButtons.labelWidth(widget) + Math.round(40 * k));
			int h = Math.round(24 * k);
			widget.method_46421((this.field_22789 - w) / 2);
			widget.method_46419(y);
			widget.method_25358(w);
			widget.method_53533(h);
			y += h + Math.round(6 * k);
		}
	}

	@Inject(method = "render", at = @At("HEAD"), cancellable = true)
	private void votivemenu$render(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		ci.cancel();
		if (this.votivemenu$layoutDirty) {
			this.votivemenu$layout();
			this.votivemenu$layoutDirty = false;
		}
		// Затемнение всего экрана и градиенты сверху и снизу.
		context.method_25294(0, 0, this.field_22789, this.field_22790, 0x59000000);
		context.method_25296(0, 0, this.field_22789, Math.round(this.field_22790 * 0.28f), 0xE0060403, 0x00060403);
		context.method_25296(0, Math.round(this.field_22790 * 0.6f), this.field_22789, this.field_22790,
				0x00060403, 0xE8060403);

		float k = VotiveUi.uiScale(this.field_22790);
		int cx = this.field_22789 / 2;
		// Кикер «ВЫ ПАЛИ» по центру и разделитель под ним.
		float kt = VotiveUi.textScale(k);
		// The kicker is measured unscaled and multiplied by its text scale, so it can be centred
		// on cx once it is scaled.
		float kw = this.field_22793.method_27525(VOTIVEMENU_KICKER) * kt;
		int ky = Math.round(this.field_22790 * 0.26f);
		context.method_51448().method_22903();
		context.method_51448().method_46416(VotiveUi.snap(cx - kw / 2f), VotiveUi.snap(ky), 0f);
		context.method_51448().method_22905(kt, kt, 1f);
		context.method_51439(this.field_22793, VOTIVEMENU_KICKER, 0, 0, VotiveUi.ACCENT, true);
		context.method_51448().method_22909();

		// The divider sits one scaled font line plus 6 units below the top of the kicker.
		int lineY = ky + Math.round(this.field_22793.field_2000 * k) + Math.round(6 * k);
		this.votivemenu$divider(context, cx, lineY, k);

		if (this.field_2450 != null) {
			// Причина смерти шрифтом с засечками; если не влезает, переносим строки,
			// а при более чем двух строках уменьшаем масштаб.
			class_2561 cause = class_2561.method_43470(this.field_2450.getString()).method_10862(VotiveUi.SERIF);
			float causeScale = VotiveUi.textScale(1.6f * k);
			float maxW = this.field_22789 * 0.7f;
			List<class_5481> lines = List.of(cause.method_30937());
			// The cause is wrapped only when its scaled width exceeds 70% of the screen; if
			// textScale returns 1.6 on a 500 wide screen, the limit of 350 gives a wrap width of
			// 218 unscaled pixels.
			if (this.field_22793.method_27525(cause) * causeScale > maxW) {
				lines = this.field_22793.method_1728(cause, Math.max(1, (int) (maxW / causeScale)));
				if (lines.size() > 2) {
					causeScale = VotiveUi.textScale(1.2f * k);
					lines = this.field_22793.method_1728(cause, Math.max(1, (int) (maxW / causeScale)));
				}
			}
			float y = VotiveUi.snap(lineY + Math.round(14 * k));
			// Each line advances by the scaled font height plus 4 units, passed through snapStep,
			// and is centred on its own measured width.
			float step = VotiveUi.snapStep(this.field_22793.field_2000 * causeScale + 4 * k);
			for (class_5481 line : lines) {
				float lw = this.field_22793.method_30880(line) * causeScale;
				context.method_51448().method_22903();
				context.method_51448().method_46416(VotiveUi.snap(cx - lw / 2f), y, 0f);
				context.method_51448().method_22905(causeScale, causeScale, 1f);
				context.method_51430(this.field_22793, line, 0, 0, 0xFFE8E2D8, true);
				context.method_51448().method_22909();
				y += step;
			}
		}

		// The drawables, including the relaid buttons, are drawn here because the stock render was
		// cancelled.
		for (class_4068 d : ((ScreenAccessor) this).votivemenu$getDrawables()) d.method_25394(context, mouseX, mouseY, delta);
	}

	/**
	 * Разделитель: две тонкие линии по бокам и акцентная плашка по центру.
	 */
	@Unique
	private void votivemenu$divider(class_332 context, int cx, int lineY, float k) {
		int hair = Math.max(1, Math.round(k));
		context.method_25294(cx - Math.round(45 * k), lineY, cx - Math.round(11 * k), lineY + hair, 0x59FFFFFF);
		context.method_25294(cx + Math.round(11 * k), lineY, cx + Math.round(45 * k), lineY + hair, 0x59FFFFFF);
		// The accent plate spans 7 units on each side of centre and extends one hair above and
		// below the side lines, leaving a 4 unit gap before each of them.
		context.method_25294(cx - Math.round(7 * k), lineY - hair, cx + Math.round(7 * k), lineY + 2 * hair, VotiveUi.ACCENT);
	}
}
