/*
 * Replaces the splash overlay's look with custom screens. Three redirects turn the vanilla fill,
 * the textured draw and the progress-bar call inside render into no-ops, and a TAIL injection
 * paints over the same frame. That injection derives one alpha from the shadowed timestamps and
 * then takes one of three paths: the shared loading renderer when the reload flag is set and
 * LoadingState reports an active cycle, a resource-pack layout when only the flag is set, or a
 * first-launch layout otherwise. Both custom layouts size from VotiveUi.uiScale of the screen
 * height and animate from the millisecond clock, so each frame is recomputed; the only kept state
 * is the chosen art id.
 */
package ignis.votivemenu.mixin;

import ignis.votivemenu.AdviceManager;
import ignis.votivemenu.LoadingState;
import ignis.votivemenu.TextureLoader;
import ignis.votivemenu.VotiveLoadingRenderer;
import ignis.votivemenu.VotiveUi;

import net.minecraft.class_156;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_425;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_425.class)
public abstract class SplashOverlayMixin {
    /**
     * Read only after clamping to 0..1, as the fraction each custom bar fills.
     */
    @Shadow private float field_17770;
    /**
     * Completion timestamp; -1 means unset, otherwise fade-out time is counted from it at 1000 ms
     * per unit.
     */
    @Shadow private long field_17771;
    /**
     * Start timestamp; -1 means unset, otherwise fade-in time is counted from it at 500 ms per
     * unit.
     */
    @Shadow private long field_18220;
    /**
     * Selects the resource-pack path over first launch and enables the fade-in branch.
     */
    @Shadow private boolean field_18219;

    // Первый запуск: случайный арт-фон, выбирается один раз.
    @Unique private class_2960 votivemenu$launchArt;

    // Обновление ресурс-паков: septeim-фон + спиннер.
    @Unique private static final class_2960 VOTIVEMENU$SEPTEIM =
            class_2960.method_60655("votivemenu", "textures/gui/backgrounds/septeim.png");
    /**
     * Ember i takes entry i % 3, and the alpha byte is ORed above it, so entries must fit in 24
     * bits.
     */
    @Unique private static final int[] VOTIVEMENU$EMBER_COLORS = {0xFFAE5C, 0xE8823C, 0xFFC98A};

    // Подавляем ванильную отрисовку: заливки, логотип и полосу прогресса.
    @Redirect(method = "render", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/DrawContext;fill(Lnet/minecraft/client/render/RenderLayer;IIIII)V"))
    private void votivemenu$noVanillaBackground(class_332 ctx, class_1921 layer,
                                                int x1, int y1, int x2, int y2, int color) {
        // подавляем целиком
    }

    /**
     * Drops every call to this drawTexture overload inside render, not only the logo.
     */
    @Redirect(method = "render", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/DrawContext;drawTexture(Lnet/minecraft/util/Identifier;IIIIFFIIII)V"))
    private void votivemenu$noVanillaLogo(class_332 ctx, class_2960 tex,
                                          int x, int y, int w, int h, float u, float v,
                                          int uw, int vh, int tw, int th) {
        // логотип не рисуем никогда
    }

    /**
     * The vanilla bar is never drawn; both custom layouts draw their own bar in the TAIL
     * injection.
     */
    @Redirect(method = "render", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/screen/SplashOverlay;renderProgressBar(Lnet/minecraft/client/gui/DrawContext;IIIIF)V"))
    private void votivemenu$noVanillaBar(class_425 self, class_332 ctx,
                                         int minX, int minY, int maxX, int maxY, float opacity) {
        // своя полоса внизу, поверх
    }

    /**
     * Runs after the whole vanilla body, so it paints on top of whatever the redirects left.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void votivemenu$render(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        int w = context.method_51421();
        int h = context.method_51443();
        // Must be the same clock as the shadowed timestamps, because they are subtracted from it.
        long now = class_156.method_658();
        // Фейд: выход отсчитывается от завершения перезагрузки, вход — от её начала.
        float out = field_17771 > -1L ? (now - field_17771) / 1000.0f : -1.0f;
        // Example: 250 ms after the start, in = 0.5.
        float in = field_18220 > -1L ? (now - field_18220) / 500.0f : -1.0f;
        float alpha = 1.0f;
        // During the first second after completion alpha stays 1 without the flag, or follows the
        // fade-in with it; a set flag with an unset start gives clamp(-1) = 0.
        if (out >= 1.0f) {
            alpha = 1.0f - class_3532.method_15363(out - 1.0f, 0.0f, 1.0f);
        } else if (field_18219) {
            alpha = class_3532.method_15363(in, 0.0f, 1.0f);
        }
        // Frames below 1% opacity draw nothing and also skip the final flush.
        if (alpha <= 0.01f) return;

        float prog = class_3532.method_15363(field_17770, 0f, 1f);
        // This path ignores alpha, so it shows fully opaque even while fading.
        if (field_18219 && LoadingState.cycleActive()) {
            // общий экран загрузки, рисуется без учёта alpha
            VotiveLoadingRenderer.render(context, w, h, class_2561.method_43470("Ресурс-паки сервера"), prog);
        } else if (field_18219) {
            votivemenu$renderResourcePacks(context, w, h, alpha, prog, now);
        } else {
            votivemenu$renderFirstLaunch(context, w, h, alpha, prog, now);
        }
        // Reached only on frames that passed the opacity cutoff.
        context.method_51452(); // сбрасываем накопленную отрисовку
    }

    // === Первый запуск ===
    @Unique
    private void votivemenu$renderFirstLaunch(class_332 ctx, int w, int h, float alpha, float prog, long now) {
        float k = VotiveUi.uiScale(h);

        // 1) Полноэкранный арт, выбранный один раз за запуск.
        if (votivemenu$launchArt == null) votivemenu$launchArt = AdviceManager.randomArtId();
        // The art id is picked lazily on the first frame and kept; if its texture is not available
        // a dark fill is drawn instead.
        if (TextureLoader.ensure(votivemenu$launchArt) != null) {
            // Лёгкий дрейф всего фона во времени — живой «киношный» бэкграунд.
            float drift = (float) Math.sin(now % 22_000 / 22_000.0 * Math.PI * 2) * 0.008f * w;
            // The shader colour carries the fade for the textured cover and is reset right after
            // so later fills are not tinted. Drift is a 22 s sine of ±0.8% width, e.g. ±8 px at w
            // = 1000.
            ctx.method_51422(1f, 1f, 1f, alpha);
            VotiveUi.drawCover(ctx, votivemenu$launchArt, w, h, 1.07f, drift, 0f);
            ctx.method_51422(1f, 1f, 1f, 1f);
        } else {
            ctx.method_25294(0, 0, w, h, votivemenu$argb(alpha, 0x14100C));
        }

        // 2) Градиентные шторки для читаемости текста и спиннера.
        int topH = Math.round(h * 0.48f);
        // Example h = 720: topH = 346, topMid = 190; alpha fades 0.85 to 0.38, then 0.38 to 0 by
        // topH.
        int topMid = Math.round(topH * 0.55f);
        ctx.method_25296(0, 0, w, topMid, votivemenu$argb(0.85f * alpha, 0x050302), votivemenu$argb(0.38f * alpha, 0x050302));
        ctx.method_25296(0, topMid, w, topH, votivemenu$argb(0.38f * alpha, 0x050302), votivemenu$argb(0.0f, 0x050302));
        // Example h = 720: botH = 259, botTop = 461, botMid = 578; alpha rises 0, 0.45, 0.92
        // toward the bottom edge.
        int botH = Math.round(h * 0.36f);
        int botTop = h - botH;
        int botMid = h - Math.round(botH * 0.55f);
        ctx.method_25296(0, botTop, w, botMid, votivemenu$argb(0.0f, 0x050302), votivemenu$argb(0.45f * alpha, 0x050302));
        ctx.method_25296(0, botMid, w, h, votivemenu$argb(0.45f * alpha, 0x050302), votivemenu$argb(0.92f * alpha, 0x050302));

        // 3) Пульсирующее оранжевое свечение у основания.
        votivemenu$drawGlowPulse(ctx, w, h, alpha, now);

        // 4) Летящие вверх искры (3 цвета, размер 1-2 px, нарастание и затухание), без текстур.
        votivemenu$drawFireEmbers(ctx, w, h, alpha, now);

        // 5) Спиннер
        int spinSize = Math.round(36 * k);
        // Spinner centre sits at 96.8% width and 92% height, dimmed to 92% of alpha.
        ctx.method_51422(1f, 1f, 1f, 0.92f * alpha);
        VotiveUi.drawSpinner(ctx, Math.round(w * 0.968f), Math.round(h * 0.920f), spinSize);
        ctx.method_51422(1f, 1f, 1f, 1f);

        // 6) Своя полоса внизу — с тёмной дорожкой, градиентной заливкой, ярким краем и бликом.
        int barH = Math.max(3, Math.round(5 * k));
        // Height and edge thickness never drop below 3 and 1 px on tiny scales.
        int hair = Math.max(1, Math.round(1 * k));
        int barTop = h - barH;
        // A dark track spans the full width, then a faint line marks its top.
        ctx.method_25294(0, barTop, w, h, votivemenu$argb(0.68f * alpha, 0x000000));
        ctx.method_25294(0, barTop, w, barTop + hair, votivemenu$argb(0.15f * alpha, 0xE8E2D8));
        // Example w = 1000, prog 0.5: fillW = 500, seg = 300, gradients cover 0..300 and 300..500,
        // and the bright edge is the last hair-wide column.
        int fillW = Math.round(w * prog);
        if (fillW > 0) {
            int fillTop = barTop + hair;
            int seg = Math.round(fillW * 0.6f);
            if (seg > 0) VotiveUi.fillGradientH(ctx, 0, fillTop, seg, h,
                    votivemenu$argb(alpha, 0x7A340F), votivemenu$argb(alpha, 0xC96A2A));
            if (fillW > seg) VotiveUi.fillGradientH(ctx, seg, fillTop, fillW, h,
                    votivemenu$argb(alpha, 0xC96A2A), votivemenu$argb(alpha, 0xE8823C));
            ctx.method_25294(fillW - hair, fillTop, fillW, h, votivemenu$argb(alpha, 0xFFC489));
            // Бегущий блик по заполненной части.
            votivemenu$drawBarSheen(ctx, fillW, fillTop, h, alpha, now);
        }
    }

    // Пульсирующий «тлеющий» глоу от основания + более яркая узкая полоса у самого низа.
    @Unique
    private void votivemenu$drawGlowPulse(class_332 ctx, int w, int h, float alpha, long now) {
        // Base 0.11 plus a 7 s wave of ±0.05 and a 1.3 s wave of ±0.02, giving 0.04..0.18, which
        // the clamp then bounds before the fade is applied.
        float breath = 0.11f + 0.05f * (float) Math.sin(now % 7000L / 7000.0 * Math.PI * 2)
                + 0.02f * (float) Math.sin(now % 1300L / 1300.0 * Math.PI * 2);
        breath = class_3532.method_15363(breath, 0.04f, 0.18f) * alpha;
        int glowH = Math.round(h * 0.45f);
        ctx.method_25296(0, h - glowH, w, h, votivemenu$argb(0f, 0xE86E32), votivemenu$argb(breath, 0xE86E32));
        // тёплая узкая полоса у низа, пульсирует вместе с глоу
        int hotH = Math.round(h * 0.09f);
        // The strip uses 1.5× breath capped at 0.26, so breath 0.18 gives 0.26 rather than 0.27.
        ctx.method_25296(0, h - hotH, w, h, votivemenu$argb(0f, 0xFF9E52), votivemenu$argb(Math.min(0.26f, breath * 1.5f), 0xFF9E52));
    }

    // Искры: детерминированный цикл «подъём + фейд» для каждой частицы, с горизонтальным покачиванием.
    // Плоские квады — без текстур.
    @Unique
    private void votivemenu$drawFireEmbers(class_332 ctx, int w, int h, float alpha, long now) {
        // Each ember's properties come from hash(i, salt) with a different salt per property, so
        // positions repeat identically across frames.
        final int count = 12;
        float k = VotiveUi.uiScale(h);
        for (int i = 0; i < count; i++) {
            // Lifetime is 4..8 s, and the phase offsets each ember within its own cycle.
            float life = 4000f + votivemenu$hash(i, 1) * 4000f;
            long phase = (long) (votivemenu$hash(i, 2) * life);
            // Example life 5000, phase 1000, now 12000: 13000 % 5000 = 3000, p = 0.6.
            float p = ((now + phase) % (long) life) / life; // 0..1 подъём
            // Rises linearly over the first 15% of life, then falls to 0; at p = 0.6, (1 -
            // 0.45/0.85) × 0.7 ≈ 0.33 times alpha.
            float a = (p < 0.15f ? p / 0.15f : 1f - (p - 0.15f) / 0.85f) * 0.7f * alpha;
            if (a <= 0.02f) continue;
            // Base x lies within ±18% of width around the centre; sway grows with p up to ±2.5%
            // width.
            float bx = w * (0.5f + (votivemenu$hash(i, 3) - 0.5f) * 0.36f);
            float sway = (votivemenu$hash(i, 4) - 0.5f) * 2f * w * 0.025f * p;
            // Starts at 70..84% of height and climbs 28% of height over one life.
            float y0 = h * (0.70f + votivemenu$hash(i, 5) * 0.14f);
            // Roughly 45% of embers are drawn at double size.
            boolean big = votivemenu$hash(i, 6) > 0.55f;
            int size = Math.max(1, Math.round((big ? 2f : 1f) * k));
            int x = Math.round(bx + sway), y = Math.round(y0 - h * 0.28f * p);
            ctx.method_25294(x, y, x + size, y + size, (Math.round(a * 255f) << 24) | VOTIVEMENU$EMBER_COLORS[i % 3]);
        }
    }

    // Блик на заполненной части полосы: полупрозрачная бегущая полоса со спадом.
    @Unique
    private void votivemenu$drawBarSheen(class_332 ctx, int fillW, int yTop, int yBot, float alpha, long now) {
        // Fills of 4 px or less get no sheen.
        if (fillW <= 4) return;
        // Width is 15% of the fill, at least 8 px.
        int sheenW = Math.max(8, Math.round(fillW * 0.15f));
        float half = sheenW / 2f;
        float t = ((now % 2400L) / 2400.0f);
        // Centre runs from -half to fillW + half in 2.4 s, so the sheen enters and leaves fully;
        // fillW 200, t 0.5 gives sheenW 30 and cx = 100.
        float cx = -half + (fillW + sheenW) * t; // центр блика бежит слева направо
        int col = 0xFFECD2;
        float peak = 0.38f * alpha;
        // левая половина: глуше у края, ярче к центру, правая — зеркально
        int lx0 = Math.max(0, Math.round(cx - half)), lx1 = Math.min(fillW, Math.round(cx));
        if (lx1 > lx0) VotiveUi.fillGradientH(ctx, lx0, yTop, lx1, yBot,
                votivemenu$argb(votivemenu$sheenAlpha(lx0, cx, half, peak), col),
                votivemenu$argb(votivemenu$sheenAlpha(lx1, cx, half, peak), col));
        int rx0 = Math.max(0, Math.round(cx)), rx1 = Math.min(fillW, Math.round(cx + half));
        if (rx1 > rx0) VotiveUi.fillGradientH(ctx, rx0, yTop, rx1, yBot,
                votivemenu$argb(votivemenu$sheenAlpha(rx0, cx, half, peak), col),
                votivemenu$argb(votivemenu$sheenAlpha(rx1, cx, half, peak), col));
    }

    @Unique
    private static float votivemenu$sheenAlpha(float x, float cx, float half, float peak) {
        // Linear falloff: peak at the centre, zero at distance half; x = cx - 7.5 with half 15
        // yields peak × 0.5.
        float d = Math.abs(x - cx) / half;
        return peak * Math.max(0f, 1f - d);
    }

    // Детерминированный хеш → [0,1], стабильный между кадрами (без общего рандом-генератора).
    @Unique
    private static float votivemenu$hash(int i, int salt) {
        // Multiplying by large odd constants wraps in int arithmetic and the xor-shifts mix the
        // bits; masking off the sign bit before dividing keeps the result in 0..1.
        int hh = i * 374761393 + salt * 668265263;
        hh = (hh ^ (hh >>> 13)) * 1274126177;
        hh = hh ^ (hh >>> 16);
        return (hh & 0x7fffffff) / (float) 0x7fffffff;
    }

    // === Обновление ресурс-паков: затемнённый фон, спиннер, надпись, полоска и проценты ===
    @Unique
    private void votivemenu$renderResourcePacks(class_332 ctx, int w, int h, float alpha, float prog, long now) {
        // 1) Фон septeim.
        if (TextureLoader.ensure(VOTIVEMENU$SEPTEIM) != null) {
            // Same tint-then-reset pattern as the first-launch cover.
            ctx.method_51422(1f, 1f, 1f, alpha);
            VotiveUi.drawCover(ctx, VOTIVEMENU$SEPTEIM, w, h);
            ctx.method_51422(1f, 1f, 1f, 1f);
        } else {
            ctx.method_25294(0, 0, w, h, votivemenu$argb(alpha, 0x090705));
        }
        // 2) Плотная вертикальная тёмная шторка.
        int mid = h / 2;
        // Overlay opacity goes 0.9 at the top, 0.8 at mid-height, 0.92 at the bottom.
        ctx.method_25296(0, 0, w, mid, votivemenu$argb(0.9f * alpha, 0x090705), votivemenu$argb(0.8f * alpha, 0x090705));
        ctx.method_25296(0, mid, w, h, votivemenu$argb(0.8f * alpha, 0x090705), votivemenu$argb(0.92f * alpha, 0x090705));

        class_310 client = class_310.method_1551();
        class_327 r = client.field_1772;
        // Without a text renderer the layout still reserves 9 units per text line.
        int fh = (r != null) ? r.field_2000 : 9;
        float k = VotiveUi.uiScale(h);
        int fhK = Math.round(fh * k);
        int lineH = Math.max(1, Math.round(k));
        int spin = Math.round(27 * k);
        // Один стек по центру экрана, поэтапно: спиннер → надпись → полоска → проценты.
        int total = spin + Math.round(11 * k) + fhK + Math.round(7 * k) + lineH + Math.round(5 * k) + fhK;
        // Stack is spinner, 11 gap, text, 7 gap, bar, 5 gap, text; with k = 1 and fh = 9 that
        // totals 69, so h = 480 gives top = 205.
        int top = (h - total) / 2;

        // 3) Спиннер по центру, в общем стеке.
        ctx.method_51422(1f, 1f, 1f, alpha);
        VotiveUi.drawSpinner(ctx, w / 2, top + spin / 2, spin);
        ctx.method_51422(1f, 1f, 1f, 1f);

        // y now marks the label's top edge; it advances down the stack from here.
        int y = top + spin + Math.round(11 * k);
        // 4) Пульсирующая надпись под спиннером.
        if (r != null) {
            // Opacity factor swings 0.5..1.0 over 3.6 s.
            float pulse = 0.75f + 0.25f * (float) Math.sin(now % 3600L / 3600.0 * Math.PI * 2);
            int la = (int) (pulse * alpha * 255f);
            // Lines whose alpha byte is 8 or less are skipped.
            if (la > 8) {
                class_2561 label = class_2561.method_43470("РЕСУРС-ПАКИ СЕРВЕРА").method_10862(VotiveUi.COLUS);
                // Unscaled text width times textScale matches the scale applied when drawing,
                // which centres the label.
                float lx = (w - r.method_27525(label) * VotiveUi.textScale(k)) / 2f;
                votivemenu$drawTextScaled(ctx, r, label, lx, y, k, (la << 24) | 0xCFC5B8);
            }
        }
        // 5) Полоска прогресса под надписью с оранжевым градиентом.
        y += fhK + Math.round(7 * k);
        // Bar is 120 units times k wide and centred horizontally.
        int barW = Math.round(120 * k);
        int bx = (w - barW) / 2;
        ctx.method_25294(bx, y, bx + barW, y + lineH, votivemenu$argb(0.16f * alpha, 0xE8E2D8));
        int fillW = Math.round(barW * prog);
        if (fillW > 0) {
            // The first 46% of the fill fades light to mid orange, and the rest fades darker.
            int seg = Math.round(fillW * 0.46f);
            if (seg > 0) VotiveUi.fillGradientH(ctx, bx, y, bx + seg, y + lineH,
                    votivemenu$argb(alpha, 0xF4A254), votivemenu$argb(alpha, 0xE8823C));
            if (fillW > seg) VotiveUi.fillGradientH(ctx, bx + seg, y, bx + fillW, y + lineH,
                    votivemenu$argb(alpha, 0xE8823C), votivemenu$argb(alpha, 0xB45C1E));
        }
        // 6) Проценты под полоской.
        y += lineH + Math.round(5 * k);
        // The corner tag sits inside this block, so it appears only when the percentage does.
        if (r != null) {
            int a = (int) (alpha * 255f);
            if (a > 8) {
                // Rounded percentage: prog 0.996 shows 100%.
                class_2561 pct = class_2561.method_43470(Math.round(prog * 100) + "%").method_10862(VotiveUi.SERIF);
                float px = (w - r.method_27525(pct) * VotiveUi.textScale(k)) / 2f;
                votivemenu$drawTextScaled(ctx, r, pct, px, y, k, (a << 24) | 0xE8823C);

                // мелкий тег в левом нижнем углу.
                int ca = (int) (0.45f * alpha * 255f);
                if (ca > 8) {
                    class_2561 corner = class_2561.method_43470("VOTIVERP · ВХОД НА СЕРВЕР").method_10862(VotiveUi.COLUS);
                    // Placed 9k from the left and one line plus 7k above the bottom.
                    votivemenu$drawTextScaled(ctx, r, corner, 9f * k, h - fh * k - 7f * k, k, (ca << 24) | 0xCFC5B8);
                }
            }
        }
    }

    // Текст с тенью в позиции, привязанной к пиксельной сетке, с масштабом из VotiveUi.textScale.
    @Unique
    private static void votivemenu$drawTextScaled(class_332 ctx, class_327 r, class_2561 t,
                                                  float x, float y, float k, int argb) {
        // Push and pop keep the translate and scale from leaking into later draws.
        ctx.method_51448().method_22903();
        // Position is snapped before scaling, so the text origin lands on the pixel grid.
        ctx.method_51448().method_46416(VotiveUi.snap(x), VotiveUi.snap(y), 0f);
        float qs = VotiveUi.textScale(k);
        ctx.method_51448().method_22905(qs, qs, 1f);
        ctx.method_51439(r, t, 0, 0, argb, true);
        ctx.method_51448().method_22909();
    }

    @Unique
    private static int votivemenu$argb(float alpha, int rgb) {
        // Alpha above 1 saturates at 255, and masking rgb to 24 bits stops its high bits from
        // altering the alpha byte.
        int a = class_3532.method_15340((int) (alpha * 255f), 0, 255);
        return (a << 24) | (rgb & 0xFFFFFF);
    }
}
