/*
 * Looks up dynamic_fps classes by reflection once and caches the method handles in static fields;
 * both public methods call init first and fall back when a needed handle is null. describe formats
 * the mod's power state, render check, diagnosis and its window observer's address and focus into
 * one line, while healIfDesynced compares that observer with the real window handle and re-passes
 * the handle when they disagree. Lookup and call failures are printed or returned, not thrown.
 */
package ignis.votivemenu;

import java.lang.reflect.Method;

/**
 * Мост к dynamic_fps через рефлексию: диагностика состояния мода и восстановление
 * наблюдателя окна, если он рассинхронизировался с реальным окном.
 */
public final class DynamicFpsBridge {
    private static boolean initialized;
    private static Method powerState;
    private static Method checkForRender;
    private static Method whyNotWorking;
    private static Method setWindow;
    private static Method getWindow;
    private static Method observerAddress;
    private static Method observerFocused;

    private DynamicFpsBridge() {
    }

    private static void init() {
        if (initialized) return;
        // Set before the lookup so that a failed lookup is never retried.
        initialized = true;
        try {
            // Lookups run in order, so if one throws, the fields it would have set and all later
            // ones stay null.
            Class<?> mod = Class.forName("dynamic_fps.impl.DynamicFPSMod");
            powerState = mod.getMethod("powerState");
            checkForRender = mod.getMethod("checkForRender");
            whyNotWorking = mod.getMethod("whyIsTheModNotWorking");
            setWindow = mod.getMethod("setWindow", long.class);
            getWindow = mod.getMethod("getWindow");
            Class<?> obs = Class.forName("dynamic_fps.impl.feature.state.WindowObserver");
            observerAddress = obs.getMethod("address");
            observerFocused = obs.getMethod("isFocused");
        } catch (Throwable t) {
            System.out.println("[VotiveMenu] dynamic_fps bridge unavailable: " + t);
        }
    }

    /** Снимок состояния мода одной строкой. */
    public static String describe() {
        init();
        if (powerState == null) return "dfps=absent";
        try {
            // These are static methods, so the receiver is null.
            Object win = getWindow.invoke(null);
            String winInfo = win == null
                    ? "window=null"
                    : "obsAddr=" + observerAddress.invoke(win) + " obsFocused=" + observerFocused.invoke(win);
            return "dfps=" + powerState.invoke(null) + " render=" + checkForRender.invoke(null)
                    + " why=" + whyNotWorking.invoke(null) + " " + winInfo;
        } catch (Throwable t) {
            // A failing call, such as one that throws InvocationTargetException, yields
            // "dfps=err:InvocationTargetException".
            return "dfps=err:" + t.getClass().getSimpleName();
        }
    }

    /**
     * Если окно в фокусе, а наблюдатель dynamic_fps отсутствует, смотрит на другое окно
     * или считает его не в фокусе — передаёт ему реальное окно заново.
     * @return true, если наблюдатель был переустановлен
     */
    public static boolean healIfDesynced(long realHandle, boolean vanillaFocused) {
        init();
        // When the game window is unfocused, this returns false without reading or touching
        // dynamic_fps.
        if (setWindow == null || !vanillaFocused) return false;
        try {
            Object win = getWindow.invoke(null);
            // Example: realHandle 42, observer address 42, observer focus false gives desynced
            // true, so setWindow(42) runs.
            boolean desynced = win == null
                    || ((Long) observerAddress.invoke(win)).longValue() != realHandle
                    || !(Boolean) observerFocused.invoke(win);
            if (!desynced) return false;
            setWindow.invoke(null, realHandle);
            System.out.println("[VotiveMenu] dynamic_fps: наблюдатель окна пересоздан (handle=" + realHandle + ")");
            return true;
        } catch (Throwable t) {
            System.out.println("[VotiveMenu] dynamic_fps heal failed: " + t);
            return false;
        }
    }
}
