package ignis.votivemenu;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_156;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_7833;

/**
 * Общие ассеты, шрифты, палитра и хелперы отрисовки UI меню.
 */
public final class VotiveUi {

    // ── ассеты папки gui/ ──
    public static final class_2960 LOGO         = class_2960.method_60655("votivemenu", "textures/gui/logo.png");
    public static final class_2960 BUTTON       = class_2960.method_60655("votivemenu", "textures/gui/button.png");
    public static final class_2960 BUTTON_HOVER = class_2960.method_60655("votivemenu", "textures/gui/button_hover.png");
    public static final class_2960 SPINNER      = class_2960.method_60655("votivemenu", "textures/gui/spinner.png");

    // ── шрифты ──
    public static final class_2583 SERIF = class_2583.field_24360.method_27704(class_2960.method_60655("votivemenu", "serif"));
    public static final class_2583 COLUS = class_2583.field_24360.method_27704(class_2960.method_60655("votivemenu", "colus"));

    // ── палитра ──
    public static final int ACCENT     = 0xFFE8823C; // акцентный цвет
    public static final int PANEL_DARK = 0xF20E0A08; // тёмная подложка панелей

    /** Масштаб UI относительно базовой высоты 495 GUI-пикселей. */
    public static float uiScale(int guiHeight) {
        return guiHeight / 495.0F;
    }

    /** Масштаб текста, округлённый до целых физических пикселей и не меньше
     *  одного физпикселя на GUI-пиксель. */
    public static float textScale(float scale) {
        double gs = class_310.method_1551().method_22683().method_4495();
        if (gs <= 0) return scale;
        long minPhys = (long) Math.ceil(gs - 0.0001); // допуск для дробной шкалы
        return (float) (Math.max(minPhys, Math.round(scale * gs)) / gs);
    }

    /** Снап координаты к сетке физических пикселей окна. */
    public static float snap(float v) {
        double gs = class_310.method_1551().method_22683().method_4495();
        if (gs <= 0) return v;
        return (float) (Math.round(v * gs) / gs);
    }

    /** Снап шага к физпикселям, не меньше одного физпикселя. */
    public static float snapStep(float v) {
        double gs = class_310.method_1551().method_22683().method_4495();
        if (gs <= 0) return v;
        return (float) (Math.max(1L, Math.round(v * gs)) / gs);
    }

    private VotiveUi() {}

    /** Включает смешивание для полупрозрачных текстур. */
    public static void blendOn() {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
    }

    public static void blendOff() {
        RenderSystem.disableBlend();
    }

    /** Рисует текстуру целиком в прямоугольник с включённым смешиванием. */
    public static void drawTexture(class_332 ctx, class_2960 tex, int x, int y, int w, int h, int texW, int texH) {
        blendOn();
        ctx.method_25293(tex, x, y, w, h, 0.0F, 0.0F, texW, texH, texW, texH);
        blendOff();
    }

    /** Cover-fit на весь экран: масштаб = max(sx, sy) × zoom, картинка по центру;
     *  offsetX/offsetY — сдвиг в пикселях экрана (+ вправо/вниз). */
    public static void drawCover(class_332 ctx, class_2960 tex, int screenW, int screenH) {
        drawCover(ctx, tex, screenW, screenH, 1f, 0f, 0f);
    }

    public static void drawCover(class_332 ctx, class_2960 tex, int screenW, int screenH,
                                 float zoom, float offsetX, float offsetY) {
        int[] size = TextureLoader.ensure(tex);
        if (size == null) return;
        float scale = Math.max(screenW / (float) size[0], screenH / (float) size[1]) * zoom;
        int w = Math.round(size[0] * scale);
        int h = Math.round(size[1] * scale);
        float x = (screenW - w) / 2f + offsetX;
        float y = (screenH - h) / 2f + offsetY;
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x, y, 0.0F);
        blendOn();
        ctx.method_25293(tex, 0, 0, w, h, 0.0F, 0.0F, size[0], size[1], size[0], size[1]);
        blendOff();
        ctx.method_51448().method_22909();
    }

    /** Горизонтальный градиент colorLeft→colorRight из 8..32 вертикальных полос;
     *  края полос округляются так, что соседние полосы стыкуются без щелей. */
    public static void fillGradientH(class_332 ctx, int x0, int y0, int x1, int y1,
                                     int colorLeft, int colorRight) {
        int steps = Math.min(32, Math.max(8, (x1 - x0) / 4));
        float w = (x1 - x0) / (float) steps;
        for (int i = 0; i < steps; i++) {
            float t = i / (float) (steps - 1);
            int c = lerpArgb(colorLeft, colorRight, t);
            int sx = Math.round(x0 + i * w);
            int ex = Math.round(x0 + (i + 1) * w);
            ctx.method_25294(sx, y0, ex, y1, c);
        }
    }

    /** Линейная интерполяция двух ARGB-цветов по каналам. */
    public static int lerpArgb(int a, int b, float t) {
        int aa = a >>> 24,     ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int ba = b >>> 24,     br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        return (Math.round(aa + (ba - aa) * t) << 24)
                | (Math.round(ar + (br - ar) * t) << 16)
                | (Math.round(ag + (bg - ag) * t) << 8)
                | Math.round(ab + (bb - ab) * t);
    }

    /** Спиннер с центром в (cx, cy) размером sizePx; поворачивается ступенями по 30°. */
    public static void drawSpinner(class_332 ctx, int cx, int cy, int sizePx) {
        int[] size = TextureLoader.ensure(SPINNER);
        if (size == null) return;
        long step = (class_156.method_658() / 90) % 12; // шаг 30° каждые 90 мс, 12 положений
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(cx, cy, 0.0F);
        ctx.method_51448().method_22907(class_7833.field_40718.rotationDegrees(step * 30f));
        blendOn();
        ctx.method_25293(SPINNER, -sizePx / 2, -sizePx / 2, sizePx, sizePx, 0.0F, 0.0F, size[0], size[1], size[0], size[1]);
        blendOff();
        ctx.method_51448().method_22909();
    }
}
