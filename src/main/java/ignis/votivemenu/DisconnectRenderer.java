/*
 * Draws a disconnect screen: advice art or a flat fill with dark gradients, then a bordered panel
 * with a kicker, the wrapped title, a divider and a reason box whose links are underlined.
 * layout() derives all geometry from the height-based scale k. Both render() and layoutButtons()
 * call it, so the buttons land exactly under the drawn content. Each render() rebuilds the link
 * rectangles that linkAt() later tests mouse positions against. Reason wrapping is memoised for
 * the last width and text.
 */
package ignis.votivemenu;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_5481;

/**
 * Экран дисконнекта: арт + панель, кикер, крупный заголовок,
 * причина в рамке с кликабельными ссылками, градиент-виньетки сверху/снизу.
 */
public final class DisconnectRenderer {

    /**
     * A run of reason text; url is non-null only for links, and width is in unscaled font units.
     */
    private record Seg(String text, String url, int width) {}

    /**
     * Screen rectangle of one drawn link; x1 and y1 are exclusive in linkAt().
     */
    private record LinkRect(int x0, int y0, int x1, int y1, String url) {}

    /**
     * px/py/pw/ph is the panel, cx/cw the content column inside its padding, and buttonsY the top
     * of the button row.
     */
    private record Layout(int px, int py, int pw, int ph, int cx, int cw, List<class_5481> titleLines,
            List<List<Seg>> reasonLines, int buttonsY) {}

    /**
     * Matches either an explicit http(s) address or a bare domain ending in one of four listed
     * zones, with an optional path.
     */
    private static final Pattern URL_RX = Pattern.compile("https?://\\S+|[a-z0-9.-]+\\.(?:com|ru|net|org)(?:/\\S*)?",
            Pattern.CASE_INSENSITIVE);

    private static final int PAD = 14;
    private static final int BTN_H = 20;
    private static final float KICKER_SCALE = 0.9f;
    private static final int KICKER_H = 8;
    /**
     * About 1.78 times the base font size.
     */
    private static final float TITLE_SCALE = 32f / 18f;
    private static final float REASON_SCALE = 1.0f;
    private static final int TITLE_LINE_H = 18;
    private static final int REASON_LINE_H = 12;

    /**
     * ARGB values: the top byte is alpha, e.g. 0x4D is about 30% opacity.
     */
    private static final int COL_BORDER = 0x4DE8823C;
    private static final int COL_REASON_BG = 0x0DE8E2D8;
    private static final int COL_REASON_BORDER = 0x24E8E2D8;
    private static final int COL_TEXT = 0xFFE8E2D8;
    private static final int COL_MUTED = 0xFFCFC5B8;

    /**
     * Shared between render() and linkAt(); it only holds the rectangles of the latest frame.
     */
    private static final List<LinkRect> LINKS = new ArrayList<>();
    /**
     * Single-entry cache: a hit needs the same width and the same sanitised text.
     */
    private static String wrapKey;
    private static List<List<Seg>> wrapCache;

    private DisconnectRenderer() {
    }

    public static void render(class_332 ctx, int width, int height, class_2561 title, class_2561 reason) {
        class_327 font = class_310.method_1551().field_1772;
        // Cleared first so links from a previous frame or a changed layout stop being clickable.
        LINKS.clear();

        // Called only for its side effect: it picks an advice and art if none is held, so
        // currentArt() below is up to date.
        AdviceManager.current();
        if (AdviceManager.currentArt() != null) {
            VotiveUi.drawCover(ctx, AdviceManager.currentArt(), width, height);
        } else {
            ctx.method_25294(0, 0, width, height, 0xFF14100C);
        }
        // The gradients meet at 42% of the height, e.g. a height of 480 gives mid 201.
        int mid = (int) (height * 0.42f);
        ctx.method_25296(0, 0, width, mid, 0xB8080503, 0x70080503);
        ctx.method_25296(0, mid, width, height, 0x70080503, 0xCC080503);

        float k = VotiveUi.uiScale(height);
        // Hairlines stay at least one pixel wide even when k is below 1.
        int hair = Math.max(1, Math.round(k));
        Layout l = layout(font, width, height, title, reason);
        ctx.method_25294(l.px(), l.py(), l.px() + l.pw(), l.py() + l.ph(), VotiveUi.PANEL_DARK);
        drawBorder(ctx, l.px(), l.py(), l.pw(), l.ph(), COL_BORDER, hair);
        // The accent strip spans 85% of the panel width and fades to a fully transparent alpha.
        VotiveUi.fillGradientH(ctx, l.px(), l.py(), l.px() + (int) (l.pw() * 0.85f),
                l.py() + Math.max(1, Math.round(2 * k)), VotiveUi.ACCENT, 0x00E8823C);

        int x = l.cx();
        int y = l.py() + Math.round(PAD * k);
        drawScaled(ctx, font, class_2561.method_43470("О Т К Л Ю Ч Е Н И Е"), x, y, VotiveUi.textScale(KICKER_SCALE * k), VotiveUi.ACCENT);
        // Each vertical step here must match the terms summed into contentH in layout(), or the
        // buttons drift off the content.
        y += Math.round(KICKER_H * k) + Math.round(6 * k);

        for (class_5481 line : l.titleLines()) {
            drawScaled(ctx, font, line, x, y, VotiveUi.textScale(TITLE_SCALE * k), COL_TEXT);
            y += Math.round(TITLE_LINE_H * k);
        }

        y += Math.round(5 * k);
        int dash = Math.max(1, Math.round(2 * k));
        ctx.method_25294(x, y, x + Math.round(8 * k), y + dash, VotiveUi.ACCENT);
        // The divider is an 8k accent dash followed by a thin line, bottom-aligned with the dash,
        // reaching the content width.
        ctx.method_25294(x + Math.round(8 * k), y + dash - hair, x + l.cw(), y + dash, 0x66FFFFFF);
        y += dash + Math.round(8 * k);

        int bh = reasonBlockH(l.reasonLines().size(), k);
        int bar = Math.max(1, Math.round(2 * k));
        ctx.method_25294(x, y, x + l.cw(), y + bh, COL_REASON_BG);
        // Only the right and bottom edges get a border; the left edge gets the accent bar.
        ctx.method_25294(x + l.cw() - hair, y, x + l.cw(), y + bh, COL_REASON_BORDER);
        ctx.method_25294(x, y + bh - hair, x + l.cw(), y + bh, COL_REASON_BORDER);
        ctx.method_25294(x, y, x + bar, y + bh, VotiveUi.ACCENT);

        float reasonScale = VotiveUi.textScale(REASON_SCALE * k);
        // Text starts after the bar plus a 7k gap, matching the inset reserved in layout().
        int tx = x + bar + Math.round(7 * k);
        int ty = y + Math.round(7 * k);
        for (List<Seg> line : l.reasonLines()) {
            float sx = tx;
            for (Seg seg : line) {
                // Widths are scaled and summed as floats, so rounding happens only at draw time.
                float w = seg.width() * reasonScale;
                if (seg.url() != null) {
                    drawScaled(ctx, font, class_2561.method_43470(seg.text()), sx, ty, reasonScale, VotiveUi.ACCENT);
                    int ux0 = Math.round(sx);
                    int ux1 = Math.round(sx + w);
                    // The underline sits 9k below the text top.
                    int uy = ty + Math.round(9 * k);
                    ctx.method_25294(ux0, uy, ux1, uy + hair, VotiveUi.ACCENT);
                    // The hit area runs from one hairline above the text to the bottom of the
                    // underline.
                    LINKS.add(new LinkRect(ux0, ty - hair, ux1, uy + hair, seg.url()));
                } else {
                    drawScaled(ctx, font, class_2561.method_43470(seg.text()), sx, ty, reasonScale, COL_MUTED);
                }
                sx += w;
            }
            ty += Math.round(REASON_LINE_H * k);
        }
    }

    public static void layoutButtons(int width, int height, class_2561 title, class_2561 reason, class_339 b1,
            class_339 b2) {
        class_327 font = class_310.method_1551().field_1772;
        float k = VotiveUi.uiScale(height);
        Layout l = layout(font, width, height, title, reason);
        int gap = Math.round(8 * k);
        // Button width is 148k, capped at half the content width minus the gap, e.g. cw 300 and
        // gap 8 give 146.
        int bw = Math.min(Math.round(148 * k), (l.cw() - gap) / 2);
        int btnH = Math.round(BTN_H * k);
        // Centres the two-button row within the panel.
        int bx = l.px() + (l.pw() - (bw * 2 + gap)) / 2;
        b1.method_46421(bx);
        b1.method_46419(l.buttonsY());
        b1.method_25358(bw);
        b1.method_53533(btnH);
        b2.method_46421(bx + bw + gap);
        b2.method_46419(l.buttonsY());
        b2.method_25358(bw);
        b2.method_53533(btnH);
    }

    public static String linkAt(double mx, double my) {
        for (LinkRect r : LINKS) {
            // The first matching rectangle wins; null is returned when none match, including
            // before any render.
            if (mx >= r.x0() && mx < r.x1() && my >= r.y0() && my < r.y1()) return r.url();
        }
        return null;
    }

    private static Layout layout(class_327 font, int width, int height, class_2561 title, class_2561 reason) {
        float k = VotiveUi.uiScale(height);
        int pad = Math.round(PAD * k);
        // Panel width is the smaller of 480k and 84% of the screen, e.g. k 1 and width 500 give
        // 420, so cw is 392 with a pad of 14.
        int pw = Math.min(Math.round(480 * k), (int) (width * 0.84f));
        int cw = pw - pad * 2;

        // The wrap width is divided by the title scale, so the scaled lines fit cw.
        List<class_5481> titleLines = font.method_1728(class_2561.method_43470(sanitize(title.getString()))
                .method_10862(VotiveUi.SERIF), (int) (cw / VotiveUi.textScale(TITLE_SCALE * k)));
        // The inset equals the accent bar plus the 7k padding on both sides.
        int inset = Math.max(1, Math.round(2 * k)) + Math.round(7 * k) * 2;
        List<List<Seg>> reasonLines = wrapReason(font, sanitize(reason.getString()),
                (int) ((cw - inset) / VotiveUi.textScale(REASON_SCALE * k)));

        int dash = Math.max(1, Math.round(2 * k));
        int btnH = Math.round(BTN_H * k);
        int contentH = Math.round(KICKER_H * k) + Math.round(6 * k)
                + titleLines.size() * Math.round(TITLE_LINE_H * k) + Math.round(5 * k) + dash + Math.round(8 * k)
                + reasonBlockH(reasonLines.size(), k) + Math.round(8 * k) + btnH;
        int ph = contentH + pad * 2;
        int px = (width - pw) / 2;
        // Centred vertically but never closer than 6k to the top; taller content runs past the
        // bottom.
        int py = Math.max(Math.round(6 * k), (height - ph) / 2);
        // The buttons occupy the last btnH of the content area.
        int buttonsY = py + pad + contentH - btnH;
        return new Layout(px, py, pw, ph, px + pad, cw, titleLines, reasonLines, buttonsY);
    }

    private static int reasonBlockH(int lines, float k) {
        // Top and bottom padding of 7k, less 3k, plus at least one line, e.g. k 1 with two lines
        // gives 14 - 3 + 24 = 35.
        return Math.round(7 * k) * 2 - Math.round(3 * k) + Math.max(1, lines) * Math.round(REASON_LINE_H * k);
    }

    private static List<List<Seg>> wrapReason(class_327 font, String text, int maxW) {
        String key = maxW + "|" + text;
        // A hit returns the same list instance that was built earlier.
        if (key.equals(wrapKey)) return wrapCache;
        List<List<Seg>> lines = new ArrayList<>();
        int spaceW = textWidth(font, " ");
        Seg space = new Seg(" ", null, spaceW);
        // A limit of -1 keeps trailing empty paragraphs, and each of them yields an empty line.
        for (String para : text.split("\n", -1)) {
            List<Seg> cur = new ArrayList<>();
            int curW = 0;
            // Words are never broken, so a word wider than maxW sits alone on its own line and
            // overflows.
            for (String word : para.split("\\s+")) {
                if (word.isEmpty()) continue;
                List<Seg> segs = splitWord(font, word);
                int wordW = 0;
                for (Seg s : segs) wordW += s.width();
                // Wraps only a non-empty line, which guarantees every line holds at least one
                // word.
                if (!cur.isEmpty() && curW + spaceW + wordW > maxW) {
                    lines.add(cur);
                    cur = new ArrayList<>();
                    curW = 0;
                }
                if (!cur.isEmpty()) {
                    cur.add(space);
                    curW += spaceW;
                }
                cur.addAll(segs);
                curW += wordW;
            }
            lines.add(cur);
        }
        wrapKey = key;
        wrapCache = lines;
        return lines;
    }

    private static List<Seg> splitWord(class_327 font, String word) {
        List<Seg> out = new ArrayList<>();
        Matcher m = URL_RX.matcher(word);
        int pos = 0;
        while (m.find()) {
            if (m.start() > pos) out.add(plain(font, word.substring(pos, m.start())));
            String hit = m.group();
            int end = hit.length();
            while (end > 0 && ".,;:!?»)".indexOf(hit.charAt(end - 1)) >= 0) end--;
            String link = hit.substring(0, end);
            if (link.isEmpty()) {
                out.add(plain(font, hit));
            } else {
                String url = link.matches("(?i)https?://.*") ? link : "https://" + link;
                out.add(new Seg(link, url, textWidth(font, link)));
                if (end < hit.length()) out.add(plain(font, hit.substring(end)));
            }
            pos = m.end();
        }
        if (pos < word.length()) out.add(plain(font, word.substring(pos)));
        if (out.isEmpty()) out.add(plain(font, word));
        return out;
    }

    private static Seg plain(class_327 font, String s) {
        return new Seg(s, null, textWidth(font, s));
    }

    private static int textWidth(class_327 font, String s) {
        return font.method_27525(class_2561.method_43470(s));
    }

    /** Убирает символы, которых нет во встроенных шрифтах ванили (иначе «кракозябры»). */
    private static String sanitize(String s) {
        // Replaces the ellipsis character with three dots, and no-break and thin spaces with
        // ordinary spaces.
        return s.replace("…", "...").replace('\u00A0', ' ').replace('\u2009', ' ');
    }

    private static void drawScaled(class_332 ctx, class_327 font, class_2561 text, float x, float y, float scale,
            int color) {
        // Push and pop keep the translation and scale local to this one text.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(VotiveUi.snap(x), VotiveUi.snap(y), 0.0f);
        ctx.method_51448().method_22905(scale, scale, 1.0f);
        ctx.method_51439(font, text, 0, 0, color, true);
        ctx.method_51448().method_22909();
    }

    private static void drawScaled(class_332 ctx, class_327 font, class_5481 text, float x, float y, float scale,
            int color) {
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(VotiveUi.snap(x), VotiveUi.snap(y), 0.0f);
        ctx.method_51448().method_22905(scale, scale, 1.0f);
        ctx.method_51430(font, text, 0, 0, color, true);
        ctx.method_51448().method_22909();
    }

    /**
     * The four strips of thickness t do not overlap; the side strips run between the top and
     * bottom ones, so translucent corners are not painted twice.
     */
    private static void drawBorder(class_332 ctx, int x, int y, int w, int h, int color, int t) {
        ctx.method_25294(x, y, x + w, y + t, color);
        ctx.method_25294(x, y + h - t, x + w, y + h, color);
        ctx.method_25294(x, y + t, x + t, y + h - t, color);
        ctx.method_25294(x + w - t, y + t, x + w, y + h - t, color);
    }
}
