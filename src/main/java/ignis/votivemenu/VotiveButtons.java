package ignis.votivemenu;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_407;
import net.minecraft.class_418;
import net.minecraft.class_419;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_526;
import net.minecraft.class_5375;

/**
 * Votive-styled button rendering: text labels with an animated hover wash and underline,
 * or texture plaques on some screens.
 *
 * Widget geometry is never touched here.
 */
public final class VotiveButtons {

    /** The hero button and the two halves of the paired row. */
    public static class_339 heroButton;
    public static class_339 pairLeft;
    public static class_339 pairRight;

    /** Padding between the seam dot and the paired labels (native px, scaled). */
    private static final float DOT_PAD = 8f;
    /** Resting underline alpha; it fades out as the hover value rises. */
    private static final int LINE_ALPHA = 72;
    private static final class_2561 DOT = class_2561.method_43470("\u00b7").method_10862(VotiveUi.COLUS);
    /** Label scale for regular buttons. */
    private static final float BODY_SCALE = 1.35f;
    private static final float HERO_SCALE = 1.9f;

    /** Per-button animated hover value and last-frame clock (ms), so the reveal never pops. */
    private static final Map<class_339, double[]> HOVER = new WeakHashMap<>();
    /** Hover transition length in ms. */
    private static final float HOVER_MS = 140f;

    private VotiveButtons() {
    }

    /** Animated hover value in {@code [0, 1]} for a button (0 before it has ever been drawn). */
    private static float hoverValue(class_339 w) {
        double[] st = HOVER.get(w);
        return st == null ? 0f : (float) st[0];
    }

    /** This frame's UI scale factor, from the current screen's height (or the window's scaled height). */
    private static float currentK() {
        class_310 client = class_310.method_1551();
        class_437 s = client.field_1755;
        return VotiveUi.uiScale(s != null ? s.field_22790 : client.method_22683().method_4502());
    }

    private static boolean paired(class_339 w) {
        // Both halves must be set. With only one set, every button falls back to centred text and
        // its own underline.
        return pairLeft != null && pairRight != null && (w == pairLeft || w == pairRight);
    }

    /**
     * Horizontal distance from the seam of the paired row to each label: padding plus half
     * the dot's width, at the current UI scale.
     */
    public static int pairInner() {
        float k = currentK();
        class_327 font = class_310.method_1551().field_1772;
        int dotW = Math.round(font.method_27525(DOT) * VotiveUi.textScale(BODY_SCALE * k));
        // Adding 1 before halving rounds half the dot width up. With k 1.5 and a dot 5 px wide,
        // this gives 12 + 3 = 15.
        return Math.round(DOT_PAD * k) + (dotW + 1) / 2;
    }

    /**
     * Text start X for a button: paired rows align away from the seam, others are centred.
     * {@code textW} is the scaled label width.
     */
    private static float textX(class_339 w, float textW) {
        if (paired(w)) {
            // The left half right-aligns its label pairInner() before its own right edge. The
            // right half starts pairInner() after its left edge, so both labels sit the same
            // distance from the seam.
            return w == pairLeft
                ? w.method_46426() + w.method_25368() - pairInner() - textW
                : w.method_46426() + pairInner();
        }
        return w.method_46426() + (w.method_25368() - textW) / 2f;
    }

    /**
     * The scaled label width, using the same math as the text-style render path.
     */
    private static float textWidth(class_339 w, class_327 font, float k) {
        boolean hero = w == heroButton;
        int tw = font.method_27525(styledLabel(w.method_25369(), hero));
        float scale = VotiveUi.textScale((hero ? HERO_SCALE : BODY_SCALE) * k);
        float maxW = w.method_25368() - DOT_PAD * k;
        // Shrinks to fit the button minus DOT_PAD. For example, tw 100 at scale 2 in a 150 px
        // button with k 1 gives maxW 142, so the scale becomes 1.42.
        if (tw * scale > maxW) {
            scale = maxW / tw;
        }
        return tw * scale;
    }

    /**
     * Underlines of the paired row, each fading with its button's hover value, and the dot
     * on the seam between them.
     */
    public static void renderPairDecor(class_332 ctx) {
        // Draws nothing unless both halves exist and both field_22764 flags are true.
        if (pairLeft == null || pairRight == null || !pairLeft.field_22764 || !pairRight.field_22764) {
            return;
        }
        class_310 client = class_310.method_1551();
        class_327 font = client.field_1772;
        float k = currentK();
        // The dot sits on the seam between the two buttons.
        int joint = pairRight.method_46426();
        // Underlines span the scaled label extents.
        float lw = textWidth(pairLeft, font, k);
        float rw = textWidth(pairRight, font, k);
        // The left underline runs from 4k before its label to the seam, and the right one from the
        // seam to 4k past its label. They meet at the joint with no gap.
        int lx0 = Math.round(textX(pairLeft, lw) - 4 * k);
        int rx1 = Math.round(textX(pairRight, rw) + rw + 4 * k);
        int uy = pairLeft.method_46427() + pairLeft.method_25364() - Math.round(4 * k);
        // At least 1 px thick even when k rounds to 0.
        int th = Math.max(1, Math.round(k));
        // A button not yet drawn has hover value 0, so its underline starts at the full
        // LINE_ALPHA.
        int al = Math.round(LINE_ALPHA * (1f - hoverValue(pairLeft)));
        int ar = Math.round(LINE_ALPHA * (1f - hoverValue(pairRight)));
        // Alpha goes in the top byte, and LINE_ALPHA caps it at 72. Values of 4 or less are
        // skipped, e.g. hover 0.95 gives round(3.6) = 4, so nothing is drawn.
        if (al > 4) ctx.method_25294(lx0, uy, joint, uy + th, (al << 24) | 0xFFFFFF);
        if (ar > 4) ctx.method_25294(joint, uy, rx1, uy + th, (ar << 24) | 0xFFFFFF);
        // The dot uses the same body scale as pairInner(), so its measured width matches the gap
        // left for it.
        float scale = VotiveUi.textScale(BODY_SCALE * k);
        int dw = font.method_27525(DOT);
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(VotiveUi.snap(joint - dw * scale / 2f), VotiveUi.snap(
            pairLeft.method_46427() + (pairLeft.method_25364() - font.field_2000 * scale) / 2f + k), 0f);
        ctx.method_51448().method_22905(scale, scale, 1f);
        ctx.method_51439(font, DOT, 0, 0, 0x48FFFFFF, true);
        ctx.method_51448().method_22909();
    }

    /** Animated 0..1 hover value for a button, stepped on the real frame clock so it never pops. */
    private static float hoverProgress(class_339 w, boolean hovered) {
        long now = class_156.method_658();
        // A first sighting starts at 0 with the clock set to now, so its first step is zero.
        // WeakHashMap entries go away once the button itself is no longer referenced.
        double[] st = HOVER.computeIfAbsent(w, k -> new double[]{0, now});
        // The gap is capped at 100 ms so a stalled frame cannot jump the value. With HOVER_MS 140,
        // a 16 ms frame moves it by about 0.11, while a 500 ms stall still moves it by only
        // 100/140, about 0.71.
        float dt = (float) Math.min(100f, now - st[1]);
        st[1] = now;
        float step = dt / HOVER_MS;
        st[0] = hovered
            ? Math.min(1f, st[0] + step)
            : Math.max(0f, st[0] - step);
        return (float) st[0];
    }

    // ---- restyled screens ----

    /**
     * Whether the current screen's buttons are drawn here. Pack screens count only when
     * {@link RequiredPacks#isResourceUi} accepts them.
     */
    public static boolean shouldRestyle() {
        class_437 s = class_310.method_1551().field_1755;
        return s instanceof class_442
            || s instanceof class_433
            || s instanceof class_419
            || s instanceof class_418
            || s instanceof class_526
            || s instanceof class_407
            || s instanceof class_5375 && RequiredPacks.isResourceUi(s);
    }

    private static boolean isPlaqueScreen(class_437 s) {
        return s instanceof class_419
            || s instanceof class_407
            || s instanceof class_5375;
    }

    public static void render(class_332 ctx, class_339 w) {
        if (isPlaqueScreen(class_310.method_1551().field_1755)) {
            renderPlaque(ctx, w);
        } else {
            renderTextStyle(ctx, w);
        }
    }

    /**
     * The label as a styled component: the hero label in the serif face, other labels
     * upper-cased in the COLUS style.
     */
    public static class_2561 styledLabel(class_2561 message, boolean hero) {
        if (hero) {
            return class_2561.method_43470(message.getString()).method_10862(VotiveUi.SERIF);
        }
        // Locale.ROOT keeps upper-casing independent of the user's locale. Either way the label is
        // rebuilt from plain text, so any style on the message is dropped.
        return class_2561.method_43470(message.getString().toUpperCase(Locale.ROOT)).method_10862(VotiveUi.COLUS);
    }

    /**
     * The width the label will occupy once rendered at the current UI scale.
     */
    public static int labelWidth(class_339 w) {
        boolean hero = w == heroButton;
        class_310 client = class_310.method_1551();
        class_437 s = client.field_1755;
        float k = VotiveUi.uiScale(s != null ? s.field_22790 : client.method_22683().method_4502());
        class_327 font = client.field_1772;
        if (isPlaqueScreen(s)) {
            return Math.round(font.method_27525(w.method_25369()) * VotiveUi.textScale(k));
        }
        // Uses the base scale of each render path. The shrink-to-fit cap applied when drawing is
        // not included here.
        return Math.round(font.method_27525(styledLabel(w.method_25369(), hero))
            * VotiveUi.textScale((hero ? HERO_SCALE : BODY_SCALE) * k));
    }

    /** No panel; just text, a hover wash, and an underline that fades out as the button is hovered. */
    private static void renderTextStyle(class_332 ctx, class_339 w) {
        int x = w.method_46426();
        int y = w.method_46427();
        int width = w.method_25368();
        int height = w.method_25364();
        // Hover needs field_22763 as well. Otherwise the animated value falls back and the label
        // turns grey.
        boolean hovered = w.method_25367() && w.field_22763;

        class_310 client = class_310.method_1551();
        class_327 font = client.field_1772;
        class_437 screen = client.field_1755;
        float k = VotiveUi.uiScale(screen != null ? screen.field_22790 : client.method_22683().method_4502());

        // Narrow buttons: draw the unstyled label at the UI scale, faint cream at rest and
        // accent-coloured on hover.
        if (width < Math.round(40 * k)) {
            class_2561 label = w.method_25369();
            int color = hovered ? VotiveUi.ACCENT : 0x4DE8E2D8;
            float tw = font.method_27525(label) * k;
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(VotiveUi.snap(x + (width - tw) / 2f), VotiveUi.snap(
                y + (height - font.field_2000 * k) / 2f), 0f);
            ctx.method_51448().method_22905(k, k, 1f);
            ctx.method_51439(font, label, 0, 0, color, false);
            ctx.method_51448().method_22909();
            return;
        }

        boolean hero = w == heroButton;
        class_2561 label = styledLabel(w.method_25369(), hero);

        int tw = font.method_27525(label);
        float scale = VotiveUi.textScale((hero ? HERO_SCALE : BODY_SCALE) * k);
        float maxW = width - DOT_PAD * k;
        if (tw * scale > maxW) {
            scale = maxW / tw;
        }

        // Animated state: the wash eases over HOVER_MS and the label tints toward the highlight,
        // so lighting a button never pops.
        float hp = hoverProgress(w, hovered);

        // Hover wash behind the label, faded in with the hover value.
        if (hp > 0.02f) {
            int[] size = TextureLoader.ensure(VotiveUi.BUTTON);
            if (size != null) {
                // The shader colour is global state and is reset right after the draw, so later
                // draws do not inherit this alpha.
                RenderSystem.setShaderColor(1f, 1f, 1f, 0.85f * hp);
                VotiveUi.drawTexture(ctx, VotiveUi.BUTTON, x, y, width, height, size[0], size[1]);
                RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            } else {
                // Fallback wash when the texture is not available, with alpha up to 0x33 scaled by
                // the hover value.
                ctx.method_25294(x, y, x + width, y + height, (Math.round(0x33 * hp) << 24) | 0xFFFFFF);
            }
        }

        // Colour tweens toward the highlight by the animated hover value.
        int base = hero ? 0xFFE8E2D8 : 0xFFCFC5B8;
        int color = w.field_22763 ? VotiveUi.lerpArgb(base, 0xFFFFF6E8, hp) : 0xFF8A8A8A;

        ctx.method_51448().method_22903();
        // Snap the origin: a fractional position blurs the label.
        float snap = VotiveUi.snap(textX(w, tw * scale));
        ctx.method_51448().method_46416(snap, VotiveUi.snap(
            y + (height - font.field_2000 * scale) / 2f + k
        ), 0f);
        ctx.method_51448().method_22905(scale, scale, 1f);
        ctx.method_51439(font, label, 0, 0, color, true);
        ctx.method_51448().method_22909();

        // Underline for unpaired buttons (accent on the hero); it fades out as the button lights up.
        if (hp < 0.98f && !paired(w)) {
            // The underline extends DOT_PAD·k beyond the label and is centred on the button, not
            // on textX.
            int uw = Math.round(tw * scale + DOT_PAD * k);
            int ux = x + (width - uw) / 2;
            int uy = y + height - Math.round(4 * k);
            int th = Math.max(1, Math.round(k));
            int ua = Math.round((hero ? 140 : LINE_ALPHA) * (1f - hp));
            if (ua > 4) {
                ctx.method_25294(ux, uy, ux + uw, uy + th, (ua << 24) | (hero ? 0xE8823C : 0xFFFFFF));
            }
        }
    }

    private static void renderPlaque(class_332 ctx, class_339 w) {
        int x = w.method_46426();
        int y = w.method_46427();
        int width = w.method_25368();
        int height = w.method_25364();
        boolean hovered = w.method_25367() && w.field_22763;

        // Plaques switch texture directly on hover, with no animation.
        class_2960 tex = hovered ? VotiveUi.BUTTON_HOVER : VotiveUi.BUTTON;
        int[] size = TextureLoader.ensure(tex);
        if (size != null) {
            VotiveUi.drawTexture(ctx, tex, x, y, width, height, size[0], size[1]);
        } else {
            ctx.method_25294(x, y, x + width, y + height, 0xCC241812);
        }

        class_310 client = class_310.method_1551();
        class_437 screen = client.field_1755;
        float k = VotiveUi.uiScale(screen != null ? screen.field_22790 : client.method_22683().method_4502());
        class_327 font = client.field_1772;
        class_2561 label = w.method_25369();
        int color = w.field_22763 ? (hovered ? 0xFFFFF6E6 : 0xFFF7EFE2) : 0xFF8A8A8A;
        int tw = font.method_27525(label);
        // Labels keep the UI text scale and shrink only when wider than the plaque.
        float scale = VotiveUi.textScale(k);
        float maxW = width - DOT_PAD * k;
        if (tw * scale > maxW) {
            scale = maxW / tw;
        }

        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(VotiveUi.snap(x + (width - tw * scale) / 2f), VotiveUi.snap(
            y + (height - font.field_2000 * scale) / 2f + k
        ), 0f);
        ctx.method_51448().method_22905(scale, scale, 1f);
        ctx.method_51439(font, label, 0, 0, color, true);
        ctx.method_51448().method_22909();
    }
}
