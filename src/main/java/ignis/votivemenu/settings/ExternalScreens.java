package ignis.votivemenu.settings;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_446;

/**
 * Экраны и настройки чужих модов через рефлексию: видео-настройки Sodium и шейдеры Iris.
 * Без мода (или при сбое рефлексии) — ванильный экран либо {@code null}; каждый поиск
 * в своём try/catch.
 */
public final class ExternalScreens {
    private static final String SODIUM_GUI = "net.caffeinemc.mods.sodium.client.gui.SodiumOptionsGUI";
    private static final String IRIS_API = "net.irisshaders.iris.api.v0.IrisApi";
    private static final String IRIS_CONFIG = "net.irisshaders.iris.api.v0.IrisApiConfig";

    private ExternalScreens() {
    }

    /** Видео-настройки Sodium, если он есть; иначе ванильные настройки графики. */
    public static class_437 sodiumVideo(class_437 parent) {
        if (FabricLoader.getInstance().isModLoaded("sodium")) {
            try {
                Object screen = Class.forName(SODIUM_GUI)
                        .getMethod("createScreen", class_437.class).invoke(null, parent);
                if (screen instanceof class_437 s) return s;
            } catch (Throwable t) {
                System.out.println("[VotiveMenu] экран Sodium недоступен: " + t);
            }
        }
        class_310 client = class_310.method_1551();
        return new class_446(parent, client, client.field_1690);
    }

    /** Включены ли шейдеры Iris; {@code null}, если Iris нет или API не ответил. */
    public static Boolean shadersEnabled() {
        Object config = irisConfig();
        if (config == null) return null;
        try {
            return (Boolean) Class.forName(IRIS_CONFIG).getMethod("areShadersEnabled").invoke(config);
        } catch (Throwable t) {
            System.out.println("[VotiveMenu] состояние шейдеров Iris недоступно: " + t);
            return null;
        }
    }

    /** Включает или выключает шейдеры Iris и, если у конфига есть save(), сохраняет его. */
    public static void setShadersEnabled(boolean enabled) {
        Object config = irisConfig();
        if (config == null) return;
        try {
            Class.forName(IRIS_CONFIG).getMethod("setShadersEnabled", boolean.class).invoke(config, enabled);
        } catch (Throwable t) {
            System.out.println("[VotiveMenu] шейдеры Iris не переключились: " + t);
            return;
        }
        try {
            config.getClass().getMethod("save").invoke(config);
        } catch (NoSuchMethodException ignored) {
            // Iris сохраняет сам.
        } catch (Throwable t) {
            System.out.println("[VotiveMenu] конфиг Iris не сохранён: " + t);
        }
    }

    /** Экран выбора шейдер-пака Iris; {@code null} без Iris. */
    public static class_437 irisPackScreen(class_437 parent) {
        Object api = irisApi();
        if (api == null) return null;
        try {
            Object screen = Class.forName(IRIS_API).getMethod("openMainIrisScreenObj", Object.class).invoke(api, parent);
            return screen instanceof class_437 s ? s : null;
        } catch (Throwable t) {
            System.out.println("[VotiveMenu] экран шейдер-паков Iris недоступен: " + t);
            return null;
        }
    }

    private static Object irisApi() {
        if (!FabricLoader.getInstance().isModLoaded("iris")) return null;
        try {
            return Class.forName(IRIS_API).getMethod("getInstance").invoke(null);
        } catch (Throwable t) {
            System.out.println("[VotiveMenu] API Iris не найден: " + t);
            return null;
        }
    }

    private static Object irisConfig() {
        Object api = irisApi();
        if (api == null) return null;
        try {
            return Class.forName(IRIS_API).getMethod("getConfig").invoke(api);
        } catch (Throwable t) {
            System.out.println("[VotiveMenu] конфиг Iris не найден: " + t);
            return null;
        }
    }
}
