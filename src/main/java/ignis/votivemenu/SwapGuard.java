package ignis.votivemenu;

import net.minecraft.class_156;
import net.minecraft.class_310;

/**
 * Пропуск SwapBuffers в тяжёлых кадрах во время цикла загрузки в мир.
 *
 * <p>Рендер не глушится — пропускается только flip: если кадр длится дольше
 * {@link #SLOW_FRAME_MS}, пока идёт цикл загрузки и мир уже есть, SwapBuffers
 * в этом кадре не зовётся.
 */
public final class SwapGuard {
    /** Порог тяжёлого кадра, мс. */
    private static final long SLOW_FRAME_MS = 150L;

    private SwapGuard() {
    }

    /** Время начала текущего кадра. */
    private static long frameStart;

    /** Отметить начало кадра. */
    public static void noteFrameStart() {
        frameStart = class_156.method_658();
    }

    /** Можно ли выполнить SwapBuffers в этом кадре; {@code false} — flip пропускается. */
    public static boolean allowSwap() {
        // Вне цикла загрузки и без мира flip не трогаем.
        if (!LoadingState.cycleActive()) return true;
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return true;

        // Кадр не тяжёлый — flip как обычно.
        long duration = class_156.method_658() - frameStart;
        if (duration <= SLOW_FRAME_MS) return true;

        FlowTrace.event("SWAP SKIPPED (" + duration + "ms frame)");
        return false;
    }
}
