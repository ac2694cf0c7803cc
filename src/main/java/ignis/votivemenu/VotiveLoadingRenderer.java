package ignis.votivemenu;

import java.util.List;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

/**
 * Votive-styled loading frame: art backdrop, header, advice panel, spinner with a status
 * line and a flat progress bar. While a {@link VotiveSsBridge} replay is active only a
 * reduced transition frame is drawn.
 */
public final class VotiveLoadingRenderer {

    private static final int TEXT = 0xFFE8E2D8;
    private static final int MUTED = 0xFFCFC5B8;

    private VotiveLoadingRenderer() {
    }

    /** {@code subtitle} is the status line next to the spinner, or {@code null}. */
    public static void render(class_332 ctx, int width, int height, class_2561 subtitle) {
        // A negative progress selects the indeterminate sweep.
        render(ctx, width, height, subtitle, -1f);
    }

    /**
     * Reduced frame: dark fill and spinner only, no advice and no texts.
     */
    public static void renderTransition(class_332 ctx, int width, int height) {
        ctx.method_25294(0, 0, width, height, 0xFF0A0705); // #0a0705
        float k = VotiveUi.uiScale(height);
        int spin = Math.round(22 * k);
        // Same spinner centre as the full frame, so the spinner does not shift between the two.
        // With k 1 it is 22 px wide and centred 29 px above the bottom.
        VotiveUi.drawSpinner(ctx, Math.round(width * 0.03f + spin / 2f),
            Math.round(height - 18 * k - spin / 2f), spin);
    }

    /**
     * @param progress load fraction in {@code [0, 1]}, or {@code < 0} for indeterminate.
     */
    public static void render(class_332 ctx, int width, int height, class_2561 subtitle, float progress) {
        // During a replay only the reduced frame is drawn, and the LoadingState notes are skipped.
        if (VotiveSsBridge.replayActive()) {
            renderTransition(ctx, width, height);
            return;
        }
        LoadingState.noteRender();
        LoadingState.noteFullFrame();
        class_310 client = class_310.method_1551();
        class_327 font = client.field_1772;
        AdviceManager.Advice advice = AdviceManager.current();
        // UI scale relative to a 495px-high reference.
        float k = VotiveUi.uiScale(height);

        // Advice art as cover, or a plain dark fill when there is none.
        if (AdviceManager.currentArt() != null) {
            VotiveUi.drawCover(ctx, AdviceManager.currentArt(), width, height);
        } else {
            ctx.method_25294(0, 0, width, height, 0xFF14100C);
        }

        // Top and bottom darkening gradients.
        ctx.method_25296(0, 0, width, (int) (height * 0.20f), 0xB8060403, 0x00060403);
        // The bottom band starts at 0.32 H. For H 1000, botTop is 320 and botMid is 320 + 285 =
        // 605.
        int botTop = height - (int) (height * 0.68f);
        int botMid = botTop + (int) (height * 0.68f * 0.42f);
        ctx.method_25296(0, botTop, width, botMid, 0x00080504, 0xB8080504);
        ctx.method_25296(0, botMid, width, height, 0xB8080504, 0xFA080504);

        // ---- header ----
        class_2561 server = class_2561.method_43470("VOTIVE · РОЛЕВОЙ СЕРВЕР").method_10862(VotiveUi.COLUS);
        drawCentered(ctx, font, server, width / 2f, height * 0.04f, VotiveUi.textScale(10f * k / 9f), 0xBFE8E2D8);

        // ---- center: kicker + title + rule + wrapped advice lines, ending at 0.87 H ----
        int blockW = (int) (width * 0.62f);
        float cx = width / 2f;
        float kickerS = VotiveUi.textScale(10f * k / 9f);
        float titleS = VotiveUi.textScale(26f * k / 10f);
        float tipS = VotiveUi.textScale(13f * k / 10f);
        float lineH = VotiveUi.snapStep(9f * tipS * 1.65f);
        // The wrap width is divided by tipS because the lines are drawn scaled. For example, width
        // 1000 gives blockW 620, and with tipS 1.3 lines wrap at 476 units.
        List<class_5481> lines = font.method_1728(
            class_2561.method_43470(advice.text()).method_10862(VotiveUi.SERIF), (int) (blockW / tipS));

        // Vertical gaps, snapped to whole pixels.
        int ruleH = Math.max(2, Math.round(3f * k));
        float gapKicker = VotiveUi.snapStep(9f * kickerS + 8f * k);
        float gapTitle = VotiveUi.snapStep(9f * titleS + 12f * k);
        float gapRule = VotiveUi.snapStep(ruleH + 14f * k);
        float total = gapKicker + gapTitle + gapRule + lines.size() * lineH;
        // The whole block is measured first so that it ends at 0.87 H however many advice lines
        // there are.
        float y = VotiveUi.snap(height * 0.87f - total);

        // Kicker: spaced small caps in the accent colour.
        drawCentered(ctx, font, class_2561.method_43470(spaced("СОВЕТ")).method_10862(VotiveUi.COLUS), cx, y, kickerS, VotiveUi.ACCENT);
        y += gapKicker;

        // Title — serif, cream.
        drawCentered(ctx, font, class_2561.method_43470(advice.title()).method_10862(VotiveUi.SERIF), cx, y, titleS, TEXT);
        y += gapTitle;

        // Divider under the title: two thin lines with an accent block between them, drawn
        // as fills in whole pixels.
        int lineW = Math.round(64 * k);
        int dashW = Math.round(14 * k);
        int gap = Math.round(10 * k);
        int th = Math.max(1, Math.round(k));
        int ry = Math.round(y);                 // rule top
        int lcy = ry + ruleH / 2;               // horizontal-line centre
        int dx0 = Math.round(cx - dashW / 2f);  // centre block column
        // The side lines are centred on the rule's middle row and sit gap px clear of the centre
        // block.
        ctx.method_25294(dx0 - gap - lineW, lcy - th / 2, dx0 - gap, lcy - th / 2 + th, 0x59FFFFFF);
        ctx.method_25294(dx0, ry, dx0 + dashW, ry + ruleH, VotiveUi.ACCENT);
        ctx.method_25294(dx0 + dashW + gap, lcy - th / 2, dx0 + dashW + gap + lineW, lcy - th / 2 + th, 0x59FFFFFF);
        y += gapRule;

        // Advice lines, muted, each centred.
        for (class_5481 line : lines) {
            drawCentered(ctx, font, line, cx, y, tipS, MUTED);
            y += lineH;
        }

        // ---- bottom: spinner + status + progress bar ----
        int spin = Math.round(22 * k);
        float statusCy = height - 18 * k - spin / 2f;             // spinner centre (px)
        VotiveUi.drawSpinner(ctx, Math.round(width * 0.03f + spin / 2f), Math.round(statusCy), spin);
        if (subtitle != null) {
            float sS = VotiveUi.textScale(11f * k / 9f);
            // Upper-cases with the JVM default locale.
            class_2561 st = class_2561.method_43470(subtitle.getString().toUpperCase()).method_10862(VotiveUi.COLUS);
            drawScaled(ctx, font, st, width * 0.03f + spin + 11f * k, statusCy - font.field_2000 * sS / 2f, sS, TEXT);
        }

        int barH = Math.max(2, Math.round(4f * k));
        int barY = height - barH;
        ctx.method_25294(0, barY, width, height, 0x21E8E2D8);
        if (progress >= 0f) {
            // Only the fill is clamped to 1. The percent text uses the raw value, so 1.2 shows as
            // 120%.
            int fillW = Math.round(width * Math.min(1f, progress));
            if (fillW > 0) {
                // Progress fill ending in a bright tip.
                VotiveUi.fillGradientH(ctx, 0, barY, fillW, height, 0xFFA34E1A, VotiveUi.ACCENT);
                int tip = Math.max(1, Math.round(2f * k));
                // The tip is drawn only when the fill is wider than the tip itself.
                if (fillW > tip) ctx.method_25294(fillW - tip, barY, fillW, height, 0xFFFFC489);
            }
            // Percent at the bar's right edge.
            float pS = VotiveUi.textScale(12f * k / 9f);
            class_2561 pct = class_2561.method_43470(Math.round(progress * 100f) + "%").method_10862(VotiveUi.COLUS);
            // Right-aligned so the text ends 3% in from the right edge, level with the spinner
            // centre.
            drawScaled(ctx, font, pct, width - width * 0.03f - font.method_27525(pct) * pS, statusCy - font.field_2000 * pS / 2f, pS, VotiveUi.ACCENT);
        } else {
            int segW = Math.round(width * 0.24f);
            // A 2400 ms sweep. x0 moves from -segW to width, so the segment enters and leaves
            // fully off-screen. For width 1000 at the half cycle, x0 = -240 + 0.5 × 1240 = 380.
            float t = (class_156.method_658() % 2400L) / 2400f;
            int x0 = Math.round(-segW + t * (width + segW));
            // Two halves fade up to the accent colour and back out.
            VotiveUi.fillGradientH(ctx, x0, barY, x0 + segW / 2, height, 0x00E8823C, VotiveUi.ACCENT);
            VotiveUi.fillGradientH(ctx, x0 + segW / 2, barY, x0 + segW, height, VotiveUi.ACCENT, 0x00E8823C);
        }
    }

    private static void drawCentered(class_332 ctx, class_327 font, class_2561 text, float cx, float y, float scale, int color) {
        drawScaled(ctx, font, text, cx - font.method_27525(text) * scale / 2f, y, scale, color);
    }

    /**
     * Overload for text that has already been wrapped, such as the advice lines.
     */
    private static void drawCentered(class_332 ctx, class_327 font, class_5481 text, float cx, float y, float scale, int color) {
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(VotiveUi.snap(cx - font.method_30880(text) * scale / 2f), VotiveUi.snap(y), 0f);
        ctx.method_51448().method_22905(scale, scale, 1f);
        ctx.method_51430(font, text, 0, 0, color, true);
        ctx.method_51448().method_22909();
    }

    private static void drawScaled(class_332 ctx, class_327 font, class_2561 text, float x, float y, float scale, int color) {
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(VotiveUi.snap(x), VotiveUi.snap(y), 0f);
        ctx.method_51448().method_22905(scale, scale, 1f);
        ctx.method_51439(font, text, 0, 0, color, true);
        ctx.method_51448().method_22909();
    }

    /** Inserts a space between adjacent non-space characters. */
    private static String spaced(String s) {
        // For example, "AB C" becomes "A B C". An empty string gives "".
        StringBuilder b = new StringBuilder(s.length() * 2);
        for (int i = 0; i < s.length(); i++) {
            b.append(s.charAt(i));
            if (i + 1 < s.length() && s.charAt(i) != ' ' && s.charAt(i + 1) != ' ') b.append(' ');
        }
        return b.toString();
    }
}
