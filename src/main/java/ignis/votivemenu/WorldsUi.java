package ignis.votivemenu;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Хелперы отрисовки экрана со списком миров/серверов: плашки, стилизованный текст,
 * разделитель и иконки.
 */
public final class WorldsUi {

    /** Пейзаж-заглушка для иконки без собственной картинки. */
    private static final class_2960 FALLBACK_LAND = class_2960.method_60655("votivemenu", "textures/gui/parallax/layer_land.png");
    /** Ванильная иконка неизвестного сервера. */
    private static final class_2960 UNKNOWN_SERVER = class_2960.method_60656("textures/misc/unknown_server.png");

    public static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneId.systemDefault());

    private WorldsUi() {}

    /** Плашка с прозрачностью alpha; без текстуры — полупрозрачный белый прямоугольник. */
    public static void drawPlate(class_332 ctx, int x, int y, int w, int h, float alpha) {
        // Plates this faint are skipped, including any alpha at or below zero.
        if (alpha <= 0.02f) return;
        if (TextureLoader.ensure(VotiveUi.BUTTON_HOVER) == null) {
            // The fallback puts 51*alpha into the alpha byte, so alpha 1 gives 0x33FFFFFF.
            ctx.method_25294(x, y, x + w, y + h, (Math.round(51f * alpha) << 24) | 0xFFFFFF);
            return;
        }
        VotiveUi.blendOn();
        // The texture is drawn at 85% of the requested alpha.
        ctx.method_51422(1f, 1f, 1f, alpha * 0.85f);
        ctx.method_25290(VotiveUi.BUTTON_HOVER, x, y, 0.0F, 0.0F, w, h, w, h);
        // Reset the tint so later draws are not faded too.
        ctx.method_51422(1f, 1f, 1f, 1f);
        VotiveUi.blendOff();
    }

    /** Текст в заданном стиле, с масштабом {@link VotiveUi#textScale} и позицией, снапнутой к физпикселям. */
    public static void drawStyled(class_332 ctx, class_2583 style,
                                  String s, float x, float y, float scaleK, int color) {
        class_327 font = class_310.method_1551().field_1772;
        class_2561 text = class_2561.method_43470(s).method_10862(style);
        float sc = VotiveUi.textScale(scaleK);
        ctx.method_51448().method_22903();
        // Snap the origin before scaling so the text starts on a physical pixel.
        ctx.method_51448().method_46416(VotiveUi.snap(x), VotiveUi.snap(y), 0.0F);
        ctx.method_51448().method_22905(sc, sc, 1.0F);
        ctx.method_51439(font, text, 0, 0, color, true);
        // Pop what was pushed so the translate and scale do not leak into later draws.
        ctx.method_51448().method_22909();
    }

    /** Ширина текста в GUI-пикселях с тем же масштабом, что у drawStyled. */
    public static float styledWidth(class_2583 style, String s, float scaleK) {
        class_310 mc = class_310.method_1551();
        return mc.field_1772.method_27525(class_2561.method_43470(s).method_10862(style)) * VotiveUi.textScale(scaleK);
    }

    /** Обрезает s до ширины maxW, добавляя "...". */
    public static String trim(class_2583 style, String s, float scaleK, float maxW) {
        if (styledWidth(style, s, scaleK) <= maxW) return s;
        String cut = s;
        // At least one character is always kept, so the result can still be wider than maxW.
        while (cut.length() > 1 && styledWidth(style, cut + "...", scaleK) > maxW) {
            cut = cut.substring(0, cut.length() - 1);
        }
        return cut + "...";
    }

    /** Разделитель: две линии по бокам и акцентный прямоугольник по центру cx. */
    public static void drawDivider(class_332 ctx, int cx, int lineY, float k) {
        // Thickness is at least 1 so lines stay visible when k is small.
        int t = Math.max(1, Math.round(k)); // толщина линии
        ctx.method_25294(cx - Math.round(45 * k), lineY, cx - Math.round(11 * k), lineY + t, 0x59FFFFFF);
        ctx.method_25294(cx + Math.round(11 * k), lineY, cx + Math.round(45 * k), lineY + t, 0x59FFFFFF);
        // The accent block spans from t above to 2t below lineY, 3t tall, centred on the lines.
        ctx.method_25294(cx - Math.round(7 * k), lineY - t, cx + Math.round(7 * k), lineY + 2 * t, VotiveUi.ACCENT);
    }

    /** Иконка мира/сервера; вместо ванильной иконки неизвестного сервера — фрагмент пейзажа.
     *  Вокруг — рамка, цвет зависит от selected. */
    public static void drawWorldIcon(class_332 ctx, class_2960 iconTex, int x, int y, int size, float k, boolean selected) {
        VotiveUi.blendOn();
        if (UNKNOWN_SERVER.equals(iconTex)) {
            int[] texSize = TextureLoader.ensure(FALLBACK_LAND);
            if (texSize != null) {
                // квадратный фрагмент 35% от меньшей стороны, по центру по X и ниже середины по Y
                int crop = Math.round(Math.min(texSize[0], texSize[1]) * 0.35f);
                float u = (texSize[0] - crop) / 2f;
                // Clamped so the crop stays inside the texture: 100x100 gives crop 35, u 32.5, v
                // min(65, 55) = 55.
                float v = Math.min(texSize[1] - crop, texSize[1] * 0.55f);
                ctx.method_25294(x, y, x + size, y + size, 0xFF14100C); // тёмная подложка
                ctx.method_25293(FALLBACK_LAND, x, y, size, size, u, v, crop, crop, texSize[0], texSize[1]);
            } else {
                ctx.method_25294(x, y, x + size, y + size, 0xFF14100C); // текстуры нет — тёмный квадрат
            }
        } else {
            // Other icons are drawn as a whole 64x64 texture.
            ctx.method_25293(iconTex, x, y, size, size, 0.0F, 0.0F, 64, 64, 64, 64);
        }
        VotiveUi.blendOff();
        // рамка толщиной t снаружи иконки
        int t = Math.max(1, Math.round(k * 0.8f));
        int col = selected ? 0x99E8823C : 0x38E8E2D8;
        // Top and bottom strips cover the corners, and the side strips leave them out so
        // translucent corners are not drawn twice.
        ctx.method_25294(x - t, y - t, x + size + t, y, col);
        ctx.method_25294(x - t, y + size, x + size + t, y + size + t, col);
        ctx.method_25294(x - t, y, x, y + size, col);
        ctx.method_25294(x + size, y, x + size + t, y + size, col);
    }
}
