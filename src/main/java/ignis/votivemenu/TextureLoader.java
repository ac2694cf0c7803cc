package ignis.votivemenu;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Загрузчик custom-текстур из jar-ресурсов. Регистрирует их в
 * {@link net.minecraft.class_1060} по нашему {@link class_2960}.
 */
public final class TextureLoader {
    private TextureLoader() {
    }

    private static final Map<class_2960, int[]> SIZES = new HashMap<>();

    /**
     * Гарантирует, что текстура загружена. @return {@code {width, height}} или
     * {@code null} при ошибке (нет ресурса / ошибка чтения). Уже загруженную
     * повторно не загружает.
     */
    public static int[] ensure(class_2960 id) {
        int[] size = SIZES.get(id);
        if (size != null) return size;
        try (InputStream in = TextureLoader.class.getResourceAsStream(
                "/assets/" + id.method_12836() + "/" + id.method_12832())) {
            if (in == null) {
                System.err.println("[VotiveMenu] missing texture resource: " + id);
                return null;
            }
            class_1011 img = class_1011.method_4309(in);
            class_1043 tex = new class_1043(img);
            // билинейная фильтрация без мипмапов
            tex.method_4527(true, false);
            class_310.method_1551().method_1531().method_4616(id, tex);
            size = new int[]{img.method_4307(), img.method_4323()};
            SIZES.put(id, size);
            return size;
        } catch (Exception e) {
            System.err.println("[VotiveMenu] texture load failed " + id + ": " + e);
            return null;
        }
    }

    /**
     * Выгружает текстуру из {@link net.minecraft.class_1060} и забывает её размер,
     * чтобы {@link #ensure} при следующем вызове загрузил её заново.
     */
    public static void release(class_2960 id) {
        if (SIZES.remove(id) != null) {
            class_310.method_1551().method_1531().method_4615(id);
        }
    }
}
