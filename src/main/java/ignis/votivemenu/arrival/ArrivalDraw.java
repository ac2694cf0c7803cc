package ignis.votivemenu.arrival;

import com.mojang.blaze3d.systems.RenderSystem;

import ignis.votivemenu.VotiveUi;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_5481;

final class ArrivalDraw {
    // ── Palette ──────────────────────────────────────────────────────────────────
    static final int TEXT = 0xE8E2D8;
    static final int MUTED = 0xCFC5B8;
    static final int BRIGHT = 0xF2E9DB;
    static final int ACCENT = 0xE8823C;
    static final int GOLD = 0xFFC489;
    static final int GOOD = 0x9CC58A;
    static final int WARN = 0xE2B35B;
    static final int INK = 0x080504;

    /** Scales that each get their own font variant of Serif and Colus. */
    static final float[] VARIANTS = {
            1.0F, 1.125F, 1.25F, 1.375F, 1.5F, 1.625F, 1.75F, 2.0F, 2.25F, 2.5F,
            2.75F, 3.0F, 3.25F, 3.5F, 4.0F, 4.5F, 5.0F, 5.5F, 6.0F, 7.0F,
            8.0F, 9.0F, 10.0F, 12.0F, 14.0F, 16.0F,
    };
    private static final class_2960 SERIF_ID = VotiveUi.SERIF.method_27708();
    private static final class_2960 COLUS_ID = VotiveUi.COLUS.method_27708();
    private static final class_2960[] SERIF_V = new class_2960[VARIANTS.length];
    private static final class_2960[] COLUS_V = new class_2960[VARIANTS.length];
    static {
        for (int i = 0; i < VARIANTS.length; i++) {
            SERIF_V[i] = class_2960.method_60655("votivemenu", "arrival/serif_" + i);
            COLUS_V[i] = class_2960.method_60655("votivemenu", "arrival/colus_" + i);
        }
    }

    private ArrivalDraw() {}

    static class_327 font() {
        return class_310.method_1551().field_1772;
    }

    // ── Layout space ─────────────────────────────────────────────────────────────
    // Between begin and end the pose is scaled by 1/guiScale, so coordinates are in
    // window pixels rather than GUI units.
    static double guiScale() {
        return class_310.method_1551().method_22683().method_4495();
    }

    static void begin(class_332 ctx) {
        float inv = (float) (1.0 / guiScale());
        ctx.method_51448().method_22903();
        ctx.method_51448().method_22905(inv, inv, 1.0F);
    }

    static void end(class_332 ctx) {
        ctx.method_51448().method_22909();
    }

    /** Snap an arbitrary scale to the ladder on a log scale (ratios are multiplicative, so
     * nearest in |ln| is nearest in ratio). */
    static float quantize(float s) {
        int best = 0;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < VARIANTS.length; i++) {
            double distance = Math.abs(Math.log(s / VARIANTS[i]));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return VARIANTS[best];
    }

    /** Index of the variant nearest to the scale. */
    private static int variantIndex(float scale) {
        int best = 0;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < VARIANTS.length; i++) {
            float distance = Math.abs(VARIANTS[i] - scale);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }

    /** Scale for drawing the font at px pixels times k, snapped to a variant; Serif is taken
     * as 10px and Colus as 9px at scale 1. */
    static float serif(float px, float k) { return quantize(px / 10F * k); }
    static float colus(float px, float k) { return quantize(px / 9F * k); }

    // ── Components ───────────────────────────────────────────────────────────────
    static class_2561 s(String value) {
        return class_2561.method_43470(value).method_10862(VotiveUi.SERIF);
    }

    static class_2561 c(String value) {
        return class_2561.method_43470(value).method_10862(VotiveUi.COLUS);
    }

    /** Repoint one style at the resolved ladder instance. */
    private static class_2583 swap(class_2583 style, int i) {
        class_2960 family = style.method_27708();
        return family.equals(SERIF_ID) ? style.method_27704(SERIF_V[i])
                : family.equals(COLUS_ID) ? style.method_27704(COLUS_V[i]) : style;
    }

    /** Re-stamps the Serif and Colus runs of a sequence with the variant font for the scale. */
    static class_5481 refont(class_5481 t, float scale) {
        int i = variantIndex(scale);
        return visitor -> t.accept((index, style, cp) -> visitor.accept(index, swap(style, i), cp));
    }

    /** Component twin of the above, rebuilt from the component's styled segments. */
    static class_2561 refont(class_2561 t, float scale) {
        int i = variantIndex(scale);
        class_5250 out = class_2561.method_43473();
        t.method_27658((style, segment) -> {
            out.method_10852(class_2561.method_43470(segment).method_10862(swap(style, i)));
            return Optional.empty();
        }, class_2583.field_24360);
        return out;
    }

    /** Upper-cases the text and spaces its letters, with three spaces between words. */
    static String spaced(String input) {
        StringBuilder builder = new StringBuilder();
        for (String word : input.toUpperCase().trim().split("\\s+")) {
            if (builder.length() > 0) builder.append("   ");
            for (int i = 0; i < word.length(); i++) {
                if (i > 0) builder.append(' ');
                builder.append(word.charAt(i));
            }
        }
        return builder.toString();
    }

    // ── Colour ───────────────────────────────────────────────────────────────────
    static int lerpRgb(int fromRgb, int toRgb, float t) {
        return VotiveUi.lerpArgb(0xFF000000 | fromRgb, 0xFF000000 | toRgb, Math.max(0F, Math.min(1F, t))) & 0xFFFFFF;
    }

    static int argb(int rgb, float alpha) {
        int alphaByte = Math.round(Math.max(0F, Math.min(1F, alpha)) * 255F);
        return (alphaByte << 24) | (rgb & 0xFFFFFF);
    }

    // ── Layout-space text. x/y in layout space, alpha 0..1. ──

    static void text(class_332 ctx, class_2561 message,
                     float x, float y, float scale, int rgb, float alpha) {
        text(ctx, message.method_30937(), x, y, scale, rgb, alpha);
    }

    static void text(class_332 ctx, class_5481 t, float x, float y, float scale,
                     int rgb, float alpha) {
        text(ctx, t, x, y, scale, rgb, alpha, false);
    }

    /// `exact` draws at the float coordinates as given instead of rounding them.
    static void text(class_332 ctx, class_5481 t, float x, float y, float scale,
                     int rgb, float alpha, boolean exact) {
        if (alpha < 0.02F) return;
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(exact ? x : Math.round(x), exact ? y : Math.round(y), 0F);
        ctx.method_51448().method_22905(scale, scale, 1F);
        ctx.method_51430(font(), refont(t, scale), 0, 0, argb(rgb, alpha), true);
        ctx.method_51448().method_22909();
    }

    static float width(class_2561 t, float scale) {
        return font().method_30880(refont(t.method_30937(), scale)) * scale;
    }

    static float width(class_5481 t, float scale) {
        return font().method_30880(refont(t, scale)) * scale;
    }

    /** Line breaking measured at the scale it will be drawn at, in layout units. */
    static List<class_5481> wrap(class_2561 t,
                                 float maxWidth, float scale) {
        return font().method_1728(refont(t, scale), Math.max(8, (int) (maxWidth / scale)));
    }

    /** Rounds to a whole number, at least 1. */
    static float step(float v) {
        return Math.max(1, Math.round(v));
    }

    /** Draws typed text glyph by glyph, each faded and raised by its own alpha. */
    static void typed(class_332 ctx, ArrivalType t,
                      class_2583 style, float x, float y, float scale,
                      int rgb, float alpha, float rise, long now, boolean centered) {
        typed(ctx, t, style, x, y, scale, rgb, alpha, rise, now, centered, false);
    }

    /// `exact`: draw glyphs at the float coordinates as given.
    static void typed(class_332 ctx, ArrivalType t,
                      class_2583 style, float x, float y, float scale,
                      int rgb, float alpha, float rise, long now, boolean centered, boolean exact) {
        if (t == null || alpha < 0.02F) return;
        String s = t.text;
        // Glyph positions depend on the scale: re-measure only when the scale changes.
        if (t.layoutScale != scale || t.layoutX == null) {
            // Width of each prefix, plus one extra unit per space before it, in layout pixels.
            float[] xs = new float[s.length() + 1];
            int spaces = 0;
            for (int i = 0; i <= s.length(); i++) {
                xs[i] = (font().method_30880(refont(class_2561.method_43470(s.substring(0, i))
                        .method_10862(style).method_30937(), scale)) + spaces) * scale;
                if (i < s.length() && s.charAt(i) == ' ') spaces++;
            }
            t.layoutX = xs;
            t.layoutScale = scale;
        }
        float full = t.layoutX[s.length()];
        float x0 = centered ? x - full / 2F : x;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == ' ') continue;
            float charAlpha = t.alpha(i, now);
            if (charAlpha <= 0.01F) continue;
            text(ctx, class_2561.method_43470(String.valueOf(ch))
                            .method_10862(style).method_30937(),
                    x0 + t.layoutX[i], y + (1F - charAlpha) * rise, scale, rgb, alpha * charAlpha, exact);
        }
    }

    static void centered(class_332 ctx, class_2561 t,
                         float cx, float y, float scale, int rgb, float alpha) {
        text(ctx, t, cx - width(t, scale) / 2F, y, scale, rgb, alpha);
    }

    // ── Layout-space geometry and images ─────────────────────────────────────────

    static void fill(class_332 ctx, float x0, float y0, float x1, float y1, int argb) {
        if (argb >>> 24 == 0) return;
        ctx.method_25294(Math.round(x0), Math.round(y0), Math.round(x1), Math.round(y1), argb);
    }

    static void fill(class_332 ctx, int x0, int y0, int x1, int y1, int argb) {
        if ((argb >>> 24) == 0 || x1 <= x0 || y1 <= y0) return;
        ctx.method_25294(x0, y0, x1, y1, argb);
    }

    /** Fills the rect on a layer pushed forward by z. */
    static void overlay(class_332 ctx, int x0, int y0, int x1, int y1, int argb, float z) {
        if ((argb >>> 24) == 0 || x1 <= x0 || y1 <= y0) return;
        layer(ctx, z);
        ctx.method_25294(x0, y0, x1, y1, argb);
        endLayer(ctx);
    }

    /** Pushes the pose forward by z; pair with endLayer. */
    static void layer(class_332 ctx, float z) {
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(0F, 0F, z);
    }

    static void endLayer(class_332 ctx) {
        ctx.method_51448().method_22909();
    }

    static void gradient(class_332 ctx, float x0, float y0, float x1, float y1, int top, int bottom) {
        ctx.method_25296(Math.round(x0), Math.round(y0), Math.round(x1), Math.round(y1), top, bottom);
    }

    static void gradient(class_332 ctx, int x0, int y0, int x1, int y1, int top, int bottom) {
        if (x1 <= x0 || y1 <= y0) return;
        ctx.method_25296(x0, y0, x1, y1, top, bottom);
    }

    static int fade(int argb, float a) {
        int alpha = Math.round((argb >>> 24) * Math.max(0F, Math.min(1F, a)));
        return (alpha << 24) | (argb & 0xFFFFFF);
    }

    /** Crops the texture to fill the rect: the source region shrinks by zoom, is centred
     * horizontally and placed vertically by focusY (0.5 = centred). */
    static void cover(class_332 ctx, ArrivalArt.Tex t, int x0, int y0, int x1, int y1,
                      float zoom, float focusY, float alpha) {
        int w = x1 - x0;
        int h = y1 - y0;
        if (t == null || alpha <= 0.01F || w <= 0 || h <= 0) return;
        float viewAspect = (float) w / h;
        float textureAspect = (float) t.w() / t.h();
        float regionWidth;
        float regionHeight;
        if (textureAspect > viewAspect) {
            regionHeight = t.h();
            regionWidth = regionHeight * viewAspect;
        } else {
            regionWidth = t.w();
            regionHeight = regionWidth / viewAspect;
        }
        regionWidth /= zoom;
        regionHeight /= zoom;
        float u = (t.w() - regionWidth) / 2F;
        float v = (t.h() - regionHeight) * focusY;
        ctx.method_51452();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1F, 1F, 1F, alpha);
        ctx.method_25293(t.id(), x0, y0, w, h, u, v, Math.round(regionWidth), Math.round(regionHeight), t.w(), t.h());
        ctx.method_51452();
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        RenderSystem.disableBlend();
    }

    // ── Easing and progress ──────────────────────────────────────────────────────
    static float ease(float t) {
        t = Math.max(0F, Math.min(1F, t));
        return 1F - (1F - t) * (1F - t) * (1F - t);
    }

    static float prog(long now, long at, long dur) {
        if (at <= 0 || now < at) return 0F;
        return Math.min(1F, (now - at) / (float) dur);
    }
}
