/*
 * Draws a thin line under a button that fills outward from its centre while the cursor rests on
 * it, and once the line is full, fades in a panel of labelled items above the button.
 * renderAndUpdate runs every frame: it recomputes the panel geometry, updates the hover timing and
 * the open fraction, then draws. mouseClicked reuses the geometry and open fraction left by the
 * last frame, so its hit rows match what was last drawn. Hovering over the panel keeps it open,
 * and moving away lets it close.
 */
package ignis.votivemenu;

import java.util.List;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3532;

/**
 * «Умная» кнопка: показывает анимированный индикатор «зарядки» (тонкая линия,
 * которая заполняется от центра к краям), а при полном заполнении разворачивает
 * выпадающее меню с пунктами-переходами. Убрал курсор — меню плавно сворачивается.
 */
public final class HeroDropdown {
    /** Пункт меню: подпись и действие. */
    public record Item(String label, Runnable action) {}

    /** Пауза перед стартом заполнения — убирает случайные срабатывания. */
    private static final long FILL_DELAY_MS = 50;
    /** Длительность полного заполнения индикатора после паузы. */
    private static final long FILL_MS = 500;
    /** Скорости раскрытия/свёртывания панели. */
    private static final float OPEN_SPEED = 1f / 0.22f;
    private static final float CLOSE_SPEED = 1f / 0.08f;

    private final List<Item> items;

    /**
     * When the current hover began. 0 means no hover, so the fill starts again from zero each time
     * the cursor leaves.
     */
    private long hoverStart;
    /**
     * Open fraction from 0 to 1. It sets the panel alpha, the rise offset and whether clicks are
     * accepted.
     */
    private float open;

    // геометрия выпадашки, пересчитывается каждый кадр
    private int panelX, panelY, panelW, panelH, itemH, pad;
    /**
     * Scale from the last frame, kept so mouseClicked can rebuild the same row positions.
     */
    private float panelK;

    /**
     * Stays 0 until the first frameSeconds call, which then returns a zero step.
     */
    private long lastFrame;

    public HeroDropdown(List<Item> items) {
        this.items = items;
    }

    public boolean isOpen() { return open > 0.6f; }

    /** Полный кадр: индикатор и (при раскрытии) панель. */
    public void renderAndUpdate(class_332 ctx, class_339 hero, int mouseX, int mouseY,
                                float delta, float k) {
        if (items.isEmpty()) return;

        class_327 font = class_310.method_1551().field_1772;
        long now = class_156.method_658();

        votiveComputePanelGeometry(font, hero, k);

        // --- заполнение индикатора по наведению --------------------------
        boolean overHero = hero.method_25405(mouseX, mouseY);
        // The panel hit area reaches down to the button's top edge, so the gap between the panel
        // and the button also counts as hover.
        boolean overPanel = open > 0f && mouseX >= panelX && mouseX < panelX + panelW
                && mouseY >= panelY && mouseY < hero.method_46427();
        boolean hover = overHero || overPanel;

        if (hover) {
            if (hoverStart == 0L) hoverStart = now;
        } else {
            hoverStart = 0L;
        }

        // Example: 300 ms into a hover gives (300 - 50) / 500 = 0.5. The fill reaches 1 at 550 ms,
        // and negative values during the delay are clamped to 0.
        float fill = hoverStart == 0L ? 0f
                : class_3532.method_15363((now - hoverStart - FILL_DELAY_MS) / (float) FILL_MS, 0f, 1f);
        // Opening starts only after the fill completes. OPEN_SPEED is about 4.55 per second, so
        // the panel takes 0.22 s to open and 0.08 s to close.
        boolean wantOpen = hover && fill >= 1f;

        // плавное раскрытие/свёртывание панели
        open = class_3532.method_15363(open + (wantOpen ? 1 : -1) * frameSeconds()
                * (wantOpen ? OPEN_SPEED : CLOSE_SPEED), 0f, 1f);

        if (hover || open > 0f) {
            // While the panel is visible the line is drawn full, so it does not shrink as the
            // panel closes.
            votiveDrawIndicator(ctx, hero, k, open > 0f ? 1f : fill);
        }

        if (open > 0.02f) {
            votiveDrawPanel(ctx, font, hero, k, mouseX, mouseY);
        }
    }

    /** Время с прошлого кадра в секундах, не больше 0.1 с. */
    private float frameSeconds() {
        long now = class_156.method_658();
        if (lastFrame == 0L) lastFrame = now;
        float s = (now - lastFrame) / 1000f;
        lastFrame = now;
        // The 0.1 s cap stops a stalled frame from moving the open fraction by more than about
        // 0.45 at once.
        return Math.min(s, 0.1f);
    }

    private void votiveComputePanelGeometry(class_327 font, class_339 hero, float k) {
        itemH = Math.round(24 * k);
        panelK = k;
        pad = Math.round(6 * k);
        int maxW = 0;
        for (Item it : items) {
            maxW = Math.max(maxW, Math.round(font.method_27525(
                    class_2561.method_43470(it.label()).method_10862(VotiveUi.COLUS)) * VotiveUi.textScale(k)));
        }
        panelW = maxW + Math.round(40 * k);
        // Rows are itemH tall with 2k gaps between them. Example: k = 1 with three items gives 12
        // + 72 + 4 = 88.
        panelH = pad * 2 + items.size() * itemH + (items.size() - 1) * Math.round(2 * k);
        panelX = hero.method_46426() + (hero.method_25368() - panelW) / 2;
        // The panel sits 6k above the button, centred on it, and can extend past the button's
        // sides when the labels are wide.
        panelY = hero.method_46427() - Math.round(6 * k) - panelH;
    }

    /** Тонкая линия у нижнего края кнопки; при fill > 0 заполняется от центра к краям. */
    private void votiveDrawIndicator(class_332 ctx, class_339 hero, float k, float fill) {
        int inset = Math.round(26 * k);
        int x0 = hero.method_46426() + inset;
        int x1 = hero.method_46426() + hero.method_25368() - inset;
        int h = Math.max(2, Math.round(2.2f * k));
        int y = hero.method_46427() + hero.method_25364() - Math.round(6 * k);

        ctx.method_25294(x0, y, x1, y + h, 0x1FE8E2D8); // дорожка
        if (fill > 0f) {
            int cx = (x0 + x1) / 2;
            // Example: a 148 px span at fill 0.5 gives half = 37, so 74 px are lit around the
            // centre.
            int half = Math.round(((x1 - x0) / 2f) * fill);
            ctx.method_25294(cx - half, y, cx + half, y + h, VotiveUi.ACCENT); // заполнение
            ctx.method_25294(cx - half, y - 1, cx + half, y, 0x59E8823C);  // мягкое свечение
            ctx.method_25294(cx - half, y + h, cx + half, y + h + 1, 0x59E8823C);
        }
    }

    private void votiveDrawPanel(class_332 ctx, class_327 font, class_339 hero,
                                 float k, int mouseX, int mouseY) {
        float alpha = open;
        // The panel starts 8k lower and rises into place as open reaches 1. mouseClicked repeats
        // this offset.
        int rise = Math.round((1f - alpha) * 8 * k); // лёгкий подъём при раскрытии
        int px = panelX, py = panelY + rise;

        // The alpha byte scales with open. For example, open 0.5 gives 0x79 over the dark colour.
        int bg = ((int) (0xF2 * alpha) << 24) | 0x0E0A08;
        ctx.method_25294(px, py, px + panelW, py + panelH, bg);

        // тонкая рамка
        int hairline = ((int) (0x29 * alpha) << 24) | 0x00E8E2D8;
        int t = Math.max(1, Math.round(k * 0.8f));
        ctx.method_25294(px - t, py - t, px + panelW + t, py, hairline);
        ctx.method_25294(px - t, py + panelH, px + panelW + t, py + panelH + t, hairline);
        ctx.method_25294(px - t, py, px, py + panelH, hairline);
        ctx.method_25294(px + panelW, py, px + panelW + t, py + panelH, hairline);

        // градиентная полоска внизу, гаснущая к правому концу
        int barH = Math.max(2, Math.round(1.6f * k));
        VotiveUi.fillGradientH(ctx, px, py + panelH - barH, px + Math.round(panelW * 0.40f),
                py + panelH, ((int) (255 * alpha) << 24) | 0xE8823C, 0xE8823C);

        int y = py + pad;
        for (Item it : items) {
            boolean hov = mouseX >= px && mouseX < px + panelW
                    && mouseY >= y && mouseY < y + itemH;

            // The hover highlight is drawn only if its texture loads. Otherwise the row shows
            // hover only through its brighter text colour.
            if (hov && TextureLoader.ensure(VotiveUi.BUTTON_HOVER) != null) {
                VotiveUi.blendOn();
                ctx.method_51422(1f, 1f, 1f, 0.85f * alpha);
                ctx.method_25290(VotiveUi.BUTTON_HOVER, px + Math.round(2 * k), y,
                        0, 0, panelW - Math.round(4 * k), itemH,
                        panelW - Math.round(4 * k), itemH);
                // Resets the shader colour so later draws are not tinted by the panel alpha.
                ctx.method_51422(1f, 1f, 1f, 1f);
                VotiveUi.blendOff();
            }

            class_2561 label = class_2561.method_43470(it.label()).method_10862(VotiveUi.COLUS);
            float sc = VotiveUi.textScale(k);
            float tw = font.method_27525(label) * sc;
            int color = ((int) (255 * alpha) << 24) | (hov ? 0xFFF6E8 : 0xCFC5B8);
            ctx.method_51448().method_22903();
            // Positions the text in unscaled coordinates, then scales around that point, so labels
            // stay centred in their row.
            ctx.method_51448().method_46416(
                    VotiveUi.snap(px + (panelW - tw) / 2f),
                    VotiveUi.snap(y + (itemH - font.field_2000 * sc) / 2f), 0f);
            ctx.method_51448().method_22905(sc, sc, 1f);
            ctx.method_51439(font, label, 0, 0, color, true);
            ctx.method_51448().method_22909();

            y += itemH + Math.round(2 * k);
        }
    }

    /** @return true, если клик попал в пункт меню. */
    public boolean mouseClicked(double mx, double my) {
        // Clicks are ignored until the panel is mostly open, using the same 0.6 threshold as
        // isOpen.
        if (open < 0.6f) return false;
        // Rebuilds the first row's top from the last frame's geometry, including the rise offset,
        // so hit rows line up with drawn rows.
        int y = panelY + Math.round((1f - open) * 8 * panelK) + pad;
        for (Item it : items) {
            if (mx >= panelX && mx < panelX + panelW && my >= y && my < y + itemH) {
                // Only the first row under the cursor runs its action.
                it.action().run();
                return true;
            }
            y += itemH + Math.round(2 * panelK);
        }
        return false;
    }
}
