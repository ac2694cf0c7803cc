package ignis.votivemenu;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Необязательный мост к API мода VotiveSS: методы ищутся через {@link MethodHandles#publicLookup()},
 * поэтому без VotiveSS (или со старым API без {@code pauseNote}) меню работает как обычно.
 * Поиск выполняется один раз; каждый хэндл ищется в своём try/catch.
 */
public final class VotiveSsBridge {

    private static final String API = "ignis.votivess.api.VotiveSSApi";

    private static volatile boolean resolved;
    private static volatile MethodHandle replayActive;
    private static volatile MethodHandle pauseNote;

    private VotiveSsBridge() {}

    /** Воспроизводит ли VotiveSS сессию. {@code false}, если мода нет, метода нет или вызов упал;
     *  после сбоя вызова хэндл сбрасывается. */
    public static boolean replayActive() {
        MethodHandle h = replayActive;
        if (h == null) {
            if (resolved) return false; // поиск уже был — моста нет
            resolve(); h = replayActive;
            if (h == null) return false;
        }
        try {
            return (boolean) h.invokeExact();
        } catch (Throwable t) {
            replayActive = null;
            System.out.println("[VotiveMenu] мост VotiveSS выключен: " + t);
            return false;
        }
    }

    /** Текущая строка паузы VotiveSS; {@code null}, если строки нет, она пустая, метода нет
     *  или вызов упал. */
    public static String pauseNote() {
        MethodHandle h = pauseNote;
        if (h == null) {
            if (resolved) return null; // поиск уже был — метода нет
            resolve(); h = pauseNote;
            if (h == null) return null;
        }
        try {
            String s = (String) h.invokeExact();
            return s == null || s.isBlank() ? null : s;
        } catch (Throwable t) {
            pauseNote = null;
            System.out.println("[VotiveMenu] строка паузы VotiveSS выключена: " + t);
            return null;
        }
    }

    private static synchronized void resolve() {
        if (resolved) return;
        try {
            if (FabricLoader.getInstance().isModLoaded("votivess")) {
                Class<?> api = Class.forName(API, true, VotiveSsBridge.class.getClassLoader());
                MethodHandles.Lookup lookup = MethodHandles.publicLookup();
                try {
                    replayActive = lookup.findStatic(api, "replayActive", MethodType.methodType(boolean.class));
                } catch (Throwable t) {
                    System.out.println("[VotiveMenu] мост VotiveSS не найден: " + t);
                }
                try {
                    pauseNote = lookup.findStatic(api, "pauseNote", MethodType.methodType(String.class));
                } catch (Throwable t) {
                    System.out.println("[VotiveMenu] строки паузы у VotiveSS нет (старше API 2): " + t);
                }
            }
        } catch (Throwable t) {
            replayActive = null; pauseNote = null;
            System.out.println("[VotiveMenu] мост VotiveSS не найден: " + t);
        }
        resolved = true;
    }
}
