package ignis.votivemenu;

import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Затемнение при выходе: экран плавно уходит в чёрный, затем отложенное действие
 * выполняется на главном потоке, а чёрный кадр удерживается до {@link #reset()}
 * или до истечения {@link #HOLD_LIMIT}.
 */
public final class ExitFade {

    /** длительность затемнения, мс (кривая t²: стартует плавно, схлопывается в чёрный) */
    private static final long FADE = 400;
    /** страховка: сколько максимум удерживать чёрный кадр, мс */
    private static final long HOLD_LIMIT = 15_000;
    /** цвет затемнения (RGB) */
    private static final int COLOR = 0x080503;

    /**
     * Zero in both fields means idle. fadeStart is set only while fading and holdSince only while
     * holding black.
     */
    private static long fadeStart;
    private static long holdSince;
    private static Runnable pending;

    private ExitFade() {}

    public static boolean isArmed() {
        return fadeStart != 0 || holdSince != 0;
    }

    /** Запускает фейд; {@code action} выполнится на главном потоке, когда он схлопнется в чёрный. */
    public static void begin(final Runnable action) {
        // A later call replaces any action still pending. During a fade only the action changes,
        // and the timing is kept.
        pending = action;
        final boolean wasIdle = !isArmed();
        if (wasIdle) {
            fadeStart = class_156.method_658();
        } else if (holdSince != 0) {
            // While holding black, the clock is moved to the end of the fade, so the next frame
            // runs the new action without fading again.
            holdSince = 0;
            fadeStart = class_156.method_658() - FADE;
        }
    }

    /** Снимает фейд без действия. */
    public static void reset() {
        fadeStart = 0;
        holdSince = 0;
        pending = null;
    }

    public static void render() {
        if (!isArmed()) return;
        class_310 client = class_310.method_1551();
        long now = class_156.method_658();
        float alpha;
        if (holdSince != 0) {
            // чёрный кадр держится не дольше HOLD_LIMIT
            if (now - holdSince > HOLD_LIMIT) {
                reset();
                return;
            }
            alpha = 1.0f;
        } else {
            float t = Math.min(1.0f, (now - fadeStart) / (float) FADE);
            // Quadratic ease. For example, at 200 ms t=0.5 and alpha=0.25, which gives an alpha
            // byte of 63.
            alpha = t * t;
            if (t >= 1.0f) {
                // Switches to hold and clears pending before handing the action over, so it runs
                // once even though frames keep rendering.
                holdSince = now;
                fadeStart = 0;
                Runnable action = pending;
                pending = null;
                if (action != null) client.method_18858(action);
            }
        }
        class_332 ctx = new class_332(client, client.method_22940().method_23000());
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(0, 0, 1200.0f);
        // COLOR must stay within 24 bits, since the alpha is ORed into the top byte.
        int color = (((int) (alpha * 255.0f)) << 24) | COLOR;
        ctx.method_25294(0, 0, ctx.method_51421(), ctx.method_51443(), color);
        ctx.method_51452();
        ctx.method_51448().method_22909();
    }
}
