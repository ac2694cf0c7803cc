package ignis.votivemenu;

import java.lang.reflect.Method;
import java.util.Set;

import net.minecraft.class_2588;
import net.minecraft.class_437;
import net.minecraft.class_5375;

/**
 * Единый критерий «необходимый» (критичный) ресурс-пак.
 *
 * Решение берётся у VotiveOptimizer ({@code AtlasFixConfig}), если он
 * подключён; иначе — запасной список по id.
 */
public final class RequiredPacks {
    /** Запасной список, когда VotiveOptimizer не подключён. */
    private static final Set<String> FALLBACK = Set.of(
            "file/Votive_World", "file/Votive_Content", "file/VotiveItemsAdder");

    private static volatile boolean resolved;
    private static Method isRequiredPack;

    private RequiredPacks() {
    }

    /** @return {@code true}, если пак обязателен — по критерию VotiveOptimizer,
     *  либо по запасному списку, если тот не подключён. */
    public static boolean isRequired(String packId) {
        if (packId == null) return false;
        Method m = resolve();
        if (m != null) {
            try {
                return Boolean.TRUE.equals(m.invoke(null, packId));
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // сломавшийся рефлекс-вызов — не роняем меню, деградируем до fallback
            }
        }
        return FALLBACK.contains(packId);
    }

    /** {@code AtlasFixConfig.isRequiredPack(String)}, разрешённый лениво один раз.
     *  {@code null}, если VotiveOptimizer не подключён. */
    private static Method resolve() {
        if (!resolved) {
            synchronized (RequiredPacks.class) {
                if (!resolved) {
                    try {
                        isRequiredPack = Class
                                .forName("ignis.votiveoptimizer.core.AtlasFixConfig")
                                .getMethod("isRequiredPack", String.class);
                    } catch (Throwable t) {
                        isRequiredPack = null; // VotiveOptimizer не в рантайме — fallback по id
                    }
                    resolved = true;
                }
            }
        }
        return isRequiredPack;
    }

    /** @return {@code true}, если экран — ванильное меню ресурс-паков. Экран паков
     *  общий с дата-паками, поэтому отсеиваем экран с тайтл-ключом «dataPack.title»,
     *  не зависимо от локали. */
    public static boolean isResourceUi(class_437 screen) {
        if (!(screen instanceof class_5375)) return false;
        if (screen.method_25440().method_10851() instanceof class_2588 ttc
                && "dataPack.title".equals(ttc.method_11022())) {
            return false;
        }
        return true;
    }
}
