package ignis.votivemenu;

import java.util.function.BooleanSupplier;

import net.minecraft.class_156;

/**
 * Состояние одного входа в мир: цикл экрана загрузки, выдержка после входа
 * и прозрачность оверлея при растворении в мир.
 */
public final class LoadingState {

    /**
     * Пауза, после которой следующий кадр лоадера — уже новый вход.
     */
    private static final long CYCLE_GAP = 10_000L;
    /**
     * Оверлей держим хотя бы столько от начала цикла.
     */
    private static final long MIN_SHOW = 3_000L;
    /**
     * Сколько держать полный оверлей после входа в мир, прежде чем растворять.
     */
    private static final long SETTLE = 1_500L;
    /**
     * Плавное растворение в мир.
     */
    private static final long FADE = 800L;

    private LoadingState() {
    }

    private static long cycleStart;
    private static long lastLoadingRender;
    private static boolean inWorldHold;
    private static long holdStart;
    private static long fadeStart;

    private static int fullFrames;

    /**
     * Внешнее условие удержания: пока оно true, оверлей не растворяется.
     */
    private static BooleanSupplier externalHold = () -> false;

    /**
     * Задать внешнее условие удержания; {@code null} — удержания нет.
     */
    public static void setExternalHold(BooleanSupplier hold) {
        externalHold = hold == null ? () -> false : hold;
    }

    /**
     * Пометить полный кадр оверлея.
     */
    static void noteFullFrame() {
        fullFrames++;
    }

    /**
     * Сколько всего отмечено полных кадров оверлея.
     */
    public static int fullFrames() {
        return fullFrames;
    }

    /**
     * Отметить кадр экрана загрузки.
     */
    public static void noteRender() {
        // в реплее цикл загрузки не ведём
        if (VotiveSsBridge.replayActive()) {
            inWorldHold = false;
            return;
        }
        long now = class_156.method_658();
        // перерыв больше CYCLE_GAP между кадрами лоадера — новый цикл, с нуля
        if (lastLoadingRender == 0L || now - lastLoadingRender > CYCLE_GAP) {
            cycleStart = now;
            inWorldHold = false;
            holdStart = 0L;
            fadeStart = 0L;
        }
        lastLoadingRender = now;
    }

    /**
     * Идёт ли сейчас цикл загрузки: выдержка в мире или недавний кадр лоадера.
     */
    public static boolean cycleActive() {
        if (VotiveSsBridge.replayActive()) return false;
        if (inWorldHold) return true;
        return lastLoadingRender != 0L
                && class_156.method_658() - lastLoadingRender <= CYCLE_GAP;
    }

    /**
     * Идёт ли выдержка после входа в мир.
     */
    public static boolean inWorldHold() {
        return inWorldHold;
    }

    /**
     * Вход в мир состоялся — начинаем выдержку.
     */
    public static void noteWorldEntered() {
        inWorldHold = true;
        holdStart = class_156.method_658();
        fadeStart = 0L;
    }

    /**
     * Завершить цикл загрузки: следующий кадр лоадера начнёт новый цикл.
     */
    public static void closeCycle() {
        inWorldHold = false;
        lastLoadingRender = 0L;
        holdStart = 0L;
        fadeStart = 0L;
    }

    /**
     * Прозрачность оверлея лоадера сейчас.
     */
    public static float overlayAlpha() {
        if (!inWorldHold) return 0f;
        // внешнее удержание: держим полный оверлей и откладываем растворение
        if (externalHold.getAsBoolean()) {
            fadeStart = 0L;
            return 1f;
        }
        long now = class_156.method_658();
        if (fadeStart == 0L) {
            if (now - cycleStart < MIN_SHOW) return 1f;
            if (holdStart == 0L || now - holdStart < SETTLE) return 1f;
            fadeStart = now;
        }
        return Math.max(0f, 1f - (now - fadeStart) / (float) FADE);
    }
}
