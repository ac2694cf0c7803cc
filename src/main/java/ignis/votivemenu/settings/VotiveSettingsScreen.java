/*
 * A settings screen with four category tabs. method_25426 lays out all widgets from a single scale
 * value: the tab column on the left, one row per setting in the panel, and a footer with a done
 * button and link buttons that wrap. Each row holds lambdas over an option object, so it shows the
 * current value each frame and writes changes as soon as it is clicked or dragged. The inner
 * widget classes read the outer scale and the shared draw helpers, so method_25426 must run before
 * anything is drawn. Closing calls method_1640 on the options and then switches back to the parent
 * screen.
 */
package ignis.votivemenu.settings;

import ignis.votivemenu.TextureLoader;
import ignis.votivemenu.TitleRenderer;
import ignis.votivemenu.VotiveUi;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

import net.minecraft.class_1144;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_458;
import net.minecraft.class_5375;
import net.minecraft.class_6381;
import net.minecraft.class_6382;
import net.minecraft.class_7172;

public final class VotiveSettingsScreen extends class_437 {
    /**
     * The index of each label is the category number: it selects a case of the switch in
     * method_25426 and the title drawn in method_25394.
     */
    private static final String[] CATEGORIES = {"ЭКРАН", "ГРАФИКА", "ЗВУК", "ПРОЧЕЕ"};

    private final class_437 parent;
    /**
     * Starts on index 1. The field lives as long as the screen object, so a rebuild after a tab
     * click keeps the chosen category.
     */
    private int category = 1;
    /**
     * Set in method_25426 and read by every inner widget and by the render code, so all pixel
     * sizes depend on it.
     */
    private float scale;
    private int panelX, panelY, panelW, panelH;

    public VotiveSettingsScreen(class_437 parent) {
        super(class_2561.method_43470("Настройки"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Every size below is a base value multiplied by scale and rounded.
        this.scale = VotiveUi.uiScale(this.field_22790);
        // Worked example at scale 1 and width 854: totalW is 680 and left is (854-680)/2 = 87.
        // With navW 150, panelX is 87+150+12 = 249 and panelW is 680-150-12 = 518.
        int totalW = Math.round(680f * scale);
        int left = (this.field_22789 - totalW) / 2;
        int navW = Math.round(150f * scale);
        this.panelX = left + navW + Math.round(12f * scale);
        this.panelW = totalW - navW - Math.round(12f * scale);
        this.panelY = Math.round(88f * scale);
        this.panelH = Math.round(316f * scale);

        // Tabs are 32 high with a gap of 4, so each starts 36 below the previous one. At scale 1
        // with panelY 88, their tops are at 94, 130, 166 and 202.
        int navY = this.panelY + Math.round(6f * scale);
        int navH = Math.round(32f * scale);
        for (int i = 0; i < CATEGORIES.length; i++) {
            // A separate final copy of the loop index for each tab, so each lambda keeps its own
            // value.
            int idx = i;
            method_37063(new NavButton(left, navY + i * (navH + Math.round(4f * scale)), navW, navH, CATEGORIES[i],
                    () -> category == idx, () -> {
                        category = idx;
                        // Rows are chosen only inside method_25426, so the new category shows its
                        // rows once method_41843 runs after the field is set.
                        method_41843();
                    }));
        }

        List<Row> rows = new ArrayList<>();
        // There is no default case. The tabs only set 0 to 3, and any other value would leave the
        // row list empty.
        switch (category) {
            case 0 -> buildScreenRows(rows);
            case 1 -> buildGraphicsRows(rows);
            case 2 -> buildSoundRows(rows);
            case 3 -> buildOtherRows(rows);
        }
        // The first row sits 40 below the panel top to leave room for the category title. Rows are
        // 26 high on a 32 pitch, which gives a gap of 6: at scale 1 their tops are at 128, 160,
        // 192 and so on.
        int rowY = this.panelY + Math.round(40f * scale);
        int rowH = Math.round(32f * scale);
        for (Row row : rows) {
            // Rows are created at a placeholder size; these real bounds must be set before the row
            // is added.
            row.setDimensions(this.panelX + Math.round(18f * scale), rowY,
                    this.panelW - Math.round(36f * scale), Math.round(26f * scale));
            method_37063(row);
            rowY += rowH;
        }

        // The footer sits 10 below the panel bottom: at scale 1 that is 88 + 316 + 10 = 414.
        int footY = this.panelY + this.panelH + Math.round(10f * scale);
        // The button works out its own width from its text in the constructor, so it is built at x
        // 0 and then right-aligned to the panel edge.
        DoneButton done = new DoneButton(0, footY - Math.round(3f * scale), "Готово", this::method_25419);
        done.method_46421(this.panelX + this.panelW - done.method_25368());
        method_37063(done);

        // Links are also built at 0,0 because their widths come from their labels; the loop below
        // places them.
        List<LinkButton> links = List.of(
                new LinkButton(0, 0, "ТОНКАЯ ГРАФИКА · SODIUM", () ->
                        this.field_22787.method_1507(ExternalScreens.sodiumVideo(this))),
                new LinkButton(0, 0, "ВСЕ НАСТРОЙКИ MINECRAFT", () ->
                        this.field_22787.method_1507(new class_429(this, this.field_22787.field_1690)))
        );
        // Flow layout from the panel's left edge. On the first line a link must end 8 before the
        // done button; on the second line it may run to the panel's right edge.
        int x = this.panelX;
        int linkY = footY;
        for (LinkButton link : links) {
            boolean firstRow = linkY == footY;
            int limit = firstRow ? done.method_46426() - Math.round(8f * scale)
                    : this.panelX + this.panelW;
            // A link wraps only if it is not the first one on its line, so a link too wide for the
            // space is still placed instead of wrapping forever. A wrap always moves to footY +
            // 26, one fixed second line.
            if (x > this.panelX && x + link.method_25368() > limit) {
                x = this.panelX;
                linkY = footY + Math.round(26f * scale);
            }
            link.method_46421(x);
            link.method_46419(linkY);
            method_37063(link);
            // Advance by this link's width plus a gap of 10.
            x += link.method_25368() + Math.round(10f * scale);
        }
    }

    private void buildScreenRows(List<Row> rows) {
        class_7172<Boolean> fullscreen = this.field_22787.field_1690.method_42447();
        // The value and the toggle both read the option when called, so the row always shows the
        // live state.
        rows.add(new CycleRow("ПОЛНОЭКРАННЫЙ РЕЖИМ",
                () -> fullscreen.method_41753() ? "ВКЛ" : "ВЫКЛ",
                () -> fullscreen.method_41748(!fullscreen.method_41753())));

        class_7172<Boolean> vsync = this.field_22787.field_1690.method_42433();
        rows.add(new CycleRow("ВЕРТИКАЛЬНАЯ СИНХРОНИЗАЦИЯ",
                () -> vsync.method_41753() ? "ВКЛ" : "ВЫКЛ",
                () -> vsync.method_41748(!vsync.method_41753())));

        class_7172<Integer> maxFps = this.field_22787.field_1690.method_42524();
        // 260 and above is shown as "unlimited"
        int[] fpsSteps = {30, 60, 120, 240, 260};
        // The value 260 doubles as the top step, so cycling onto it gives the "unlimited" display.
        rows.add(new CycleRow("ЛИМИТ FPS", () -> maxFps.method_41753() >= 260 ? "БЕЗЛИМИТ"
                : String.valueOf(maxFps.method_41753()), () -> {
            // Moves to the first step above the current value. For 60: steps 30 and 60 are not
            // greater, so 120 is taken. For 45 the result is 60. A value between steps jumps up to
            // the next step.
            int cur = maxFps.method_41753();
            int next = fpsSteps[0];
            for (int i = 0; i < fpsSteps.length; i++) {
                if (cur < fpsSteps[i]) { next = fpsSteps[i]; break; }
                // When no step is greater, as for 260, the last pass sets next to fpsSteps[0], so
                // the cycle wraps to 30.
                next = fpsSteps[(i + 1) % fpsSteps.length];
            }
            maxFps.method_41748(next);
        }));

        class_7172<Integer> guiScale = this.field_22787.field_1690.method_42474();
        rows.add(new CycleRow("МАСШТАБ ИНТЕРФЕЙСА",
                () -> guiScale.method_41753() == 0 ? "АВТО" : String.valueOf(guiScale.method_41753()),
                () -> {
                    // Cycles through 0, 1, 2, 3, 4 and then back to 0, where 0 is shown as "АВТО".
                    // method_15993 is called after the new value is set, so it sees that value.
                    guiScale.method_41748((guiScale.method_41753() + 1) % 5);
                    this.field_22787.method_15993();
                }));

        class_7172<Double> gamma = this.field_22787.field_1690.method_42473();
        // The option value feeds the slider directly, so it is treated as a 0..1 fraction. For
        // example, 0.5 is shown as "50%".
        rows.add(new SliderRow("ЯРКОСТЬ", gamma::method_41753, gamma::method_41748,
                () -> Math.round(gamma.method_41753() * 100) + "%"));
    }

    private void buildGraphicsRows(List<Row> rows) {
        class_7172<Integer> fov = this.field_22787.field_1690.method_41808();
        // Maps the range 30..110 onto the slider's 0..1. A value of 70 gives (70-30)/80 = 0.5, and
        // dragging to 0.5 gives back 30 + round(40) = 70.
        rows.add(new SliderRow("ПОЛЕ ЗРЕНИЯ",
                () -> (fov.method_41753() - 30) / 80.0,
                v -> fov.method_41748(30 + (int) Math.round(v * 80)),
                () -> String.valueOf(fov.method_41753())));

        class_7172<Integer> dist = this.field_22787.field_1690.method_42503();
        // Maps the range 2..32 onto 0..1. A value of 12 reads as 10/30 ≈ 0.333; the slider's ends
        // give 2 and 32.
        rows.add(new SliderRow("ДАЛЬНОСТЬ ПРОРИСОВКИ",
                () -> (dist.method_41753() - 2) / 30.0,
                v -> dist.method_41748(2 + (int) Math.round(v * 30)),
                () -> dist.method_41753() + " ЧАНКОВ"));

        // These rows are added only when the first query gives a non-null result. The lambdas
        // query again on each call and treat null as off, or skip the toggle.
        Boolean shaders = ExternalScreens.shadersEnabled();
        if (shaders != null) {
            rows.add(new CycleRow("ШЕЙДЕРЫ", () -> {
                Boolean on = ExternalScreens.shadersEnabled();
                return on != null && on ? "ВКЛ" : "ВЫКЛ";
            }, () -> {
                Boolean on = ExternalScreens.shadersEnabled();
                if (on != null) ExternalScreens.setShadersEnabled(!on);
            }));
            rows.add(new ActionRow("ШЕЙДЕР-ПАК", "ВЫБРАТЬ…", () -> {
                // The returned screen may be null; a click then leaves the current screen in
                // place.
                class_437 s = ExternalScreens.irisPackScreen(this);
                if (s != null) this.field_22787.method_1507(s);
            }));
        }

        rows.add(new ActionRow("РЕСУРС-ПАКИ", "НАСТРОИТЬ…", () ->
                this.field_22787.method_1507(new class_5375(
                        this.field_22787.method_1520(),
                        pack -> {
                            this.field_22787.field_1690.method_49598(pack);
                            this.field_22787.method_1507(this);
                        },
                        this.field_22787.method_1479(),
                        class_2561.method_43470("Ресурс-паки")))));
    }

    private void buildSoundRows(List<Row> rows) {
        // Three sliders that differ only in the sound category whose option they bind.
        addVolumeRow(rows, "ОБЩАЯ ГРОМКОСТЬ", class_3419.field_15250);
        addVolumeRow(rows, "МУЗЫКА", class_3419.field_15253);
        addVolumeRow(rows, "ОКРУЖЕНИЕ", class_3419.field_15256);
    }

    private void addVolumeRow(List<Row> rows, String label, class_3419 cat) {
        // Read and write go straight to the option for this category, and the label shows the
        // value times 100 as a percentage.
        class_7172<Double> vol = this.field_22787.field_1690.method_45578(cat);
        rows.add(new SliderRow(label, vol::method_41753, vol::method_41748,
                () -> Math.round(vol.method_41753() * 100) + "%"));
    }

    private void buildOtherRows(List<Row> rows) {
        class_7172<Double> sens = this.field_22787.field_1690.method_42495();
        // The label multiplies by 200, so a stored 0.5 is shown as "100%".
        rows.add(new SliderRow("ЧУВСТВИТЕЛЬНОСТЬ МЫШИ", sens::method_41753, sens::method_41748,
                () -> Math.round(sens.method_41753() * 200) + "%"));
        rows.add(new ActionRow("РАСКЛАДКА КЛАВИШ", "НАСТРОИТЬ…", () ->
                this.field_22787.method_1507(new class_458(this, this.field_22787.field_1690))));
    }

    @Override
    public void method_25419() {
        // Each row has already written its change to the options, so closing has only to call
        // method_1640 and then switch to the parent screen.
        this.field_22787.field_1690.method_1640();
        this.field_22787.method_1507(this.parent);
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The inherited background is used when field_1687 is set; otherwise the title backdrop is
        // drawn. In both cases a fixed-color fill over the whole screen is drawn on top.
        if (this.field_22787.field_1687 != null) {
            super.method_25420(ctx, mouseX, mouseY, delta);
        } else {
            TitleRenderer.renderBackdrop(ctx, this.field_22789, this.field_22790);
        }
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xB8080503);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx, mouseX, mouseY, delta);
        int cx = this.field_22789 / 2;

        // The spaced title is centered using its measured width times the same scale used to draw
        // it. Push and pop limit the translate and scale to this one text.
        class_2561 kicker = class_2561.method_43470("Н А С Т Р О Й К И").method_10862(VotiveUi.COLUS);
        float ks = VotiveUi.textScale(1.35f * scale);
        float kw = this.field_22793.method_27525(kicker) * ks;
        int ky = Math.round(40f * scale);
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(VotiveUi.snap(cx - kw / 2f), VotiveUi.snap(ky), 0f);
        ctx.method_51448().method_22905(ks, ks, 1f);
        ctx.method_51439(this.field_22793, kicker, 0, 0, VotiveUi.ACCENT, true);
        ctx.method_51448().method_22909();

        // Places the divider just under the 9-unit title line. th is at least 1 pixel, so at scale
        // 0.4 the lines stay 1 high instead of rounding to 0.
        int lineY = ky + Math.round(9f * scale) + Math.round(6f * scale);
        int th = Math.max(1, Math.round(scale));
        // Two side strokes leave a gap around the center, where an accent bar three th high is
        // drawn over the line.
        ctx.method_25294(cx - Math.round(45f * scale), lineY, cx - Math.round(11f * scale), lineY + th, 0x59FFFFFF);
        ctx.method_25294(cx + Math.round(11f * scale), lineY, cx + Math.round(45f * scale), lineY + th, 0x59FFFFFF);
        ctx.method_25294(cx - Math.round(7f * scale), lineY - th, cx + Math.round(7f * scale), lineY + th * 2, VotiveUi.ACCENT);

        ctx.method_25294(this.panelX, this.panelY, this.panelX + this.panelW, this.panelY + this.panelH, VotiveUi.PANEL_DARK);
        int bar = Math.max(2, Math.round(2f * scale));
        // An accent bar at least 2 pixels high across the left half of the panel top, ending in
        // the same color with zero alpha.
        VotiveUi.fillGradientH(ctx, this.panelX, this.panelY, this.panelX + this.panelW / 2,
                this.panelY + bar, VotiveUi.ACCENT, 0x00E8823C);

        class_2561 catName = class_2561.method_43470(CATEGORIES[category]).method_10862(VotiveUi.COLUS);
        float cs = VotiveUi.textScale(1.4f * scale);
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(VotiveUi.snap(this.panelX + 18f * scale),
                VotiveUi.snap(this.panelY + 14f * scale), 0f);
        ctx.method_51448().method_22905(cs, cs, 1f);
        ctx.method_51439(this.field_22793, catName, 0, 0, VotiveUi.ACCENT, true);
        ctx.method_51448().method_22909();
        // The underline goes below the scaled title: the title top, plus its height (9 times cs),
        // plus a gap of 5.
        int cly = Math.round(this.panelY + 14f * scale + 9f * cs + 5f * scale);
        ctx.method_25294(this.panelX + Math.round(18f * scale), cly,
                this.panelX + this.panelW - Math.round(18f * scale), cly + th, 0x2EFFFFFF);

        // Called last so the widgets draw over the panel and titles.
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    /**
     * Text is drawn at the origin of a translated and scaled matrix. The push and pop keep the
     * transform away from later drawing.
     */
    private void drawColus(class_332 ctx, String s, float x, float y, float scaleK, int color) {
        class_2561 text = class_2561.method_43470(s).method_10862(VotiveUi.COLUS);
        float sc = VotiveUi.textScale(scaleK);
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(VotiveUi.snap(x), VotiveUi.snap(y), 0f);
        ctx.method_51448().method_22905(sc, sc, 1f);
        ctx.method_51439(this.field_22793, text, 0, 0, color, true);
        ctx.method_51448().method_22909();
    }

    /**
     * Uses the same textScale as drawColus, so the measured width matches the drawn width for
     * centering and right alignment.
     */
    private float colusWidth(String s, float scaleK) {
        return this.field_22793.method_27525(class_2561.method_43470(s).method_10862(VotiveUi.COLUS))
                * VotiveUi.textScale(scaleK);
    }

    private void drawPlate(class_332 ctx, int x, int y, int w, int h, float alpha) {
        // Skips plates that have faded almost fully out, and skips drawing when the texture cannot
        // be loaded.
        if (alpha <= 0.02f) return;
        if (TextureLoader.ensure(VotiveUi.BUTTON_HOVER) == null) return;
        VotiveUi.blendOn();
        // The alpha is capped at 85%. The color is reset to opaque white afterwards so later draws
        // are not tinted.
        ctx.method_51422(1f, 1f, 1f, alpha * 0.85f);
        // The source size passed equals the drawn size, so the whole texture is stretched over the
        // rectangle.
        ctx.method_25290(VotiveUi.BUTTON_HOVER, x, y, 0f, 0f, w, h, w, h);
        ctx.method_51422(1f, 1f, 1f, 1f);
        VotiveUi.blendOff();
    }

    /**
     * Base for setting rows: draws the label on the left and leaves the right side to
     * renderControl.
     */
    private abstract class Row extends class_339 {
        protected final String label;
        Row(String label) {
            // The 10x10 size is a placeholder until setDimensions is called from method_25426.
            super(0, 0, 10, 10, class_2561.method_43470(label));
            this.label = label;
        }
        void setDimensions(int x, int y, int w, int h) {
            method_46421(x); method_46419(y); method_25358(w); field_22759 = h;
        }
        @Override
        protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
            float sc = 1.4f * scale;
            // Centers the label vertically: a text line is 9 units tall before scaling.
            drawColus(ctx, label, method_46426(),
                    method_46427() + (method_25364() - 9f * VotiveUi.textScale(sc)) / 2f, sc, 0xFFCFC5B8);
            renderControl(ctx, mouseX, mouseY, delta);
        }
        protected abstract void renderControl(class_332 ctx, int mouseX, int mouseY, float delta);
        @Override
        protected void method_47399(class_6382 builder) {
            builder.method_37034(class_6381.field_33788, method_25369());
        }
    }

    private class CycleRow extends Row {
        private final Supplier<String> value;
        private final Runnable onPress;
        private float hover;

        CycleRow(String label, Supplier<String> value, Runnable onPress) {
            super(label);
            this.value = value;
            this.onPress = onPress;
        }

        /**
         * The clickable value area is the rightmost 120 (times scale) of the row.
         */
        private int buttonW() { return Math.round(120f * scale); }
        private int buttonX() { return method_46426() + method_25368() - buttonW(); }

        @Override
        protected void renderControl(class_332 ctx, int mouseX, int mouseY, float delta) {
            boolean over = isMouseOverButton(mouseX, mouseY);
            // The hover level moves by 0.35 times delta per frame and stays within 0..1. At delta
            // 1 it goes 0, 0.35, 0.7, 1.0: about three frames to fade in fully.
            hover = class_3532.method_15363(hover + (over ? delta * 0.35f : -delta * 0.35f), 0f, 1f);
            drawPlate(ctx, buttonX(), method_46427(), buttonW(), method_25364(), hover);
            String s = value.get();
            float sc = 1.2f * scale;
            drawColus(ctx, s, buttonX() + (buttonW() - colusWidth(s, sc)) / 2f,
                    method_46427() + (method_25364() - 9f * VotiveUi.textScale(sc)) / 2f, sc, VotiveUi.ACCENT);
        }

        private boolean isMouseOverButton(double mx, double my) {
            return mx >= buttonX() && mx < buttonX() + buttonW() &&
                    my >= method_46427() && my < method_46427() + method_25364();
        }

        @Override
        public void method_25348(double mouseX, double mouseY) {
            // Only clicks inside the value area count; a click on the label does nothing.
            if (this.isMouseOverButton(mouseX, mouseY)) {
                this.onPress.run();
                // This row overrides method_25354 with an empty body, so the superclass version is
                // called directly and only for a click on the value area.
                super.method_25354(class_310.method_1551().method_1483());
            }
        }

        @Override
        public void method_25354(class_1144 soundManager) {
        }
    }

    private final class ActionRow extends CycleRow {
        ActionRow(String label, String action, Runnable onPress) {
            // A CycleRow whose displayed text never changes; only the action differs.
            super(label, () -> action, onPress);
        }
    }

    private final class SliderRow extends Row {
        private final DoubleSupplier get;
        private final DoubleConsumer set;
        private final Supplier<String> value;
        private boolean dragging;

        SliderRow(String label, DoubleSupplier get, DoubleConsumer set, Supplier<String> value) {
            super(label);
            this.get = get;
            this.set = set;
            this.value = value;
        }

        /**
         * The track starts 240 from the row's right edge and is 170 wide, leaving 70 on the right
         * for the value text.
         */
        private int trackX() { return method_46426() + method_25368() - Math.round(240f * scale); }
        private int trackW() { return Math.round(170f * scale); }

        @Override
        protected void renderControl(class_332 ctx, int mouseX, int mouseY, float delta) {
            int tx = trackX();
            int tw = trackW();
            int cy = method_46427() + method_25364() / 2;
            int lh = Math.max(1, Math.round(1.5f * scale));
            ctx.method_25294(tx, cy - lh / 2, tx + tw, cy - lh / 2 + lh, 0x2EE8E2D8);
            // The value is clamped before use, so an option outside 0..1 still draws within the
            // track.
            float v = (float) class_3532.method_15350(this.get.getAsDouble(), 0.0, 1.0);
            int fillW = Math.round(tw * v);
            if (fillW > 0) {
                ctx.method_25294(tx, cy - lh / 2, tx + fillW, cy - lh / 2 + lh, VotiveUi.ACCENT);
            }
            int hw = Math.max(2, Math.round(3f * scale));
            int hh = Math.round(10f * scale);
            // The handle is centered on the end of the fill but kept inside the track. For tw 170
            // and v 0.5, fillW is 85 and hw is 3, so hx is tx + 84; at v 0 it is tx.
            int hx = tx + class_3532.method_15340(fillW - hw / 2, 0, tw - hw);
            ctx.method_25294(hx, cy - hh / 2, hx + hw, cy + hh - hh / 2, VotiveUi.ACCENT);
            String s = value.get();
            float sc = 1.2f * scale;
            float usc = 0.9f * scale;
            int cut = 0;
            while (cut < s.length() && (Character.isDigit(s.charAt(cut)) || s.charAt(cut) == '-')) cut++;
            String num = s.substring(0, cut);
            String unit = s.substring(cut).trim();
            // numbers are right-aligned so that the widest unit still fits after them
            float anchorX = method_46426() + method_25368() - (colusWidth("ЧАНКОВ", usc) + 6f * scale);
            float ny = method_46427() + (method_25364() - 9f * VotiveUi.textScale(sc)) / 2f;
            // A value that does not start with a digit or minus sign is drawn whole, right-aligned
            // to the row edge.
            if (num.isEmpty()) {
                drawColus(ctx, s, method_46426() + method_25368() - colusWidth(s, sc), ny, sc, 0xFFE8E2D8);
            } else {
                drawColus(ctx, num, anchorX - colusWidth(num, sc), ny, sc, 0xFFE8E2D8);
                if (!unit.isEmpty()) {
                    float uy = method_46427() + (method_25364() - 9f * VotiveUi.textScale(usc)) / 2f;
                    // The unit is drawn at the smaller scale, 4 past the anchor, with its own
                    // vertical centering.
                    drawColus(ctx, unit, anchorX + Math.round(4f * scale), uy, usc, 0xC0E8E2D8);
                }
            }
        }

        private void setFromMouse(double mouseX) {
            // The pointer position is turned into a fraction of the track, clamped to 0..1, so
            // dragging past either end sets the limit value.
            double v = (mouseX - trackX()) / trackW();
            this.set.accept(class_3532.method_15350(v, 0.0, 1.0));
        }

        @Override
        public void method_25348(double mouseX, double mouseY) {
            // Presses outside the track's horizontal span are ignored and do not start a drag.
            if (mouseX < trackX() || mouseX > trackX() + trackW()) return;
            this.dragging = true;
            this.setFromMouse(mouseX);
        }

        @Override
        protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
            // Drag events change the value only after a press that began on the track.
            if (this.dragging) {
                this.setFromMouse(mouseX);
            }
        }

        @Override
        public void method_25357(double mouseX, double mouseY) {
            this.dragging = false;
        }

        @Override
        public void method_25354(class_1144 soundManager) {
        }
    }

    private final class LinkButton extends class_339 {
        private final Runnable onPress;
        private float hover;

        LinkButton(int x, int y, String label, Runnable onPress) {
            // The height is fixed at 24 (times scale). The width is replaced below by the label's
            // measured width plus 24 of padding, which the footer layout in method_25426 uses to
            // wrap.
            super(x, y, 10, Math.round(24f * VotiveSettingsScreen.this.scale), class_2561.method_43470(label));
            this.onPress = onPress;
            this.field_22758 = Math.round(colusWidth(label, 1.25f * VotiveSettingsScreen.this.scale)
                    + 24f * VotiveSettingsScreen.this.scale);
        }

        @Override
        protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
            this.hover = class_3532.method_15363(
                    this.hover + (this.method_49606() ? delta * 0.35f : -delta * 0.35f), 0f, 1f);
            drawPlate(ctx, this.method_46426(), this.method_46427(),
                    this.method_25368(), this.method_25364(), this.hover);
            String s = this.method_25369().getString();
            float sc = 1.25f * VotiveSettingsScreen.this.scale;
            float tx = this.method_46426() + (this.method_25368() - colusWidth(s, sc)) / 2f;
            float ty = this.method_46427() + (this.method_25364() - 9f * VotiveUi.textScale(sc)) / 2f;
            drawColus(ctx, s, tx, ty, sc, this.method_49606() ? 0xFFFFF6E8 : 0xFFCFC5B8);
            if (!this.method_49606()) {
                // The underline is drawn only when not hovered and is as wide as the text;
                // hovering shows the plate instead.
                int ly = this.method_46427() + this.method_25364() - Math.round(5f * VotiveSettingsScreen.this.scale);
                int t = Math.max(1, Math.round(VotiveSettingsScreen.this.scale * 0.8f));
                ctx.method_25294(Math.round(tx), ly, Math.round(tx + colusWidth(s, sc)), ly + t, 0x47E8E2D8);
            }
        }

        @Override
        public void method_25348(double mouseX, double mouseY) {
            // Any click the widget accepts runs the action; there is no sub-area check.
            this.onPress.run();
        }

        @Override
        protected void method_47399(class_6382 builder) {
            builder.method_37034(class_6381.field_33788, this.method_25369());
        }
    }

    private final class DoneButton extends class_339 {
        private final Runnable onPress;
        private float hover;

        DoneButton(int x, int y, String label, Runnable onPress) {
            super(x, y, 10, Math.round(30f * VotiveSettingsScreen.this.scale), class_2561.method_43470(label));
            this.onPress = onPress;
            // The width is the serif text width at 1.7 (times scale) plus 44 of padding.
            // method_25426 reads this width to right-align the button.
            this.field_22758 = Math.round(serifWidth(label) + 44f * VotiveSettingsScreen.this.scale);
        }

        private float serifWidth(String s) {
            return VotiveSettingsScreen.this.field_22793.method_27525(
                    class_2561.method_43470(s).method_10862(VotiveUi.SERIF))
                    * VotiveUi.textScale(1.7f * VotiveSettingsScreen.this.scale);
        }

        @Override
        protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
            this.hover = class_3532.method_15363(
                    this.hover + (this.method_49606() ? delta * 0.35f : -delta * 0.35f), 0f, 1f);
            drawPlate(ctx, this.method_46426(), this.method_46427(),
                    this.method_25368(), this.method_25364(), this.hover);
            class_2561 text = class_2561.method_43470(this.method_25369().getString()).method_10862(VotiveUi.SERIF);
            float sc = VotiveUi.textScale(1.7f * VotiveSettingsScreen.this.scale);
            float tw = VotiveSettingsScreen.this.field_22793.method_27525(text) * sc;
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(VotiveUi.snap(this.method_46426() + (this.method_25368() - tw) / 2f),
                    VotiveUi.snap(this.method_46427() + (this.method_25364() - 9f * sc) / 2f), 0f);
            ctx.method_51448().method_22905(sc, sc, 1f);
            ctx.method_51439(VotiveSettingsScreen.this.field_22793, text, 0, 0,
                    this.method_49606() ? 0xFFFFF6E8 : 0xFFE8E2D8, true);
            ctx.method_51448().method_22909();
            if (!this.method_49606()) {
                // The accent underline spans 55% of the text width, centered on the button. It is
                // shown only when not hovered.
                int lw = Math.round(tw * 0.55f);
                int lx = this.method_46426() + (this.method_25368() - lw) / 2;
                int ly = this.method_46427() + this.method_25364() - Math.round(4f * VotiveSettingsScreen.this.scale);
                ctx.method_25294(lx, ly, lx + lw, ly + Math.max(1, Math.round(VotiveSettingsScreen.this.scale * 0.8f)),
                        0x8CE8823C);
            }
        }

        @Override
        public void method_25348(double mouseX, double mouseY) {
            this.onPress.run();
        }

        @Override
        protected void method_47399(class_6382 builder) {
            builder.method_37034(class_6381.field_33788, this.method_25369());
        }
    }

    private final class NavButton extends class_339 {
        private final Supplier<Boolean> active;
        private final Runnable onPress;
        private float hover;

        NavButton(int x, int y, int w, int h, String label, Supplier<Boolean> active, Runnable onPress) {
            super(x, y, w, h, class_2561.method_43470(label));
            this.active = active;
            this.onPress = onPress;
        }

        @Override
        protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
            // The hover level also rises while the tab is active, and the plate is drawn at full
            // strength for the active tab. A tab that loses its active state fades out from there.
            this.hover = class_3532.method_15363(
                    this.hover + (this.method_49606() || this.active.get() ? delta * 0.35f : -delta * 0.35f), 0f, 1f);
            VotiveSettingsScreen.this.drawPlate(ctx, this.method_46426(), this.method_46427(),
                    this.method_25368(), this.method_25364(), this.active.get() ? 1f : this.hover);
            String s = this.method_25369().getString();
            float sc = 1.35f * VotiveSettingsScreen.this.scale;
            int color = (this.active.get() || this.method_49606()) ? 0xFFFFF6E8 : 0xFFCFC5B8;
            float tx = this.method_46426() + (this.method_25368() - colusWidth(s, sc)) / 2f;
            float ty = this.method_46427() + (this.method_25364() - 9f * VotiveUi.textScale(sc)) / 2f;
            VotiveSettingsScreen.this.drawColus(ctx, s, tx, ty, sc, color);
        }

        @Override
        public void method_25348(double mouseX, double mouseY) {
            this.onPress.run();
        }

        @Override
        protected void method_47399(class_6382 builder) {
            builder.method_37034(class_6381.field_33788, this.method_25369());
        }
    }
}
