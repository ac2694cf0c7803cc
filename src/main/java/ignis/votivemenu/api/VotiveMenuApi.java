/*
 * Static hooks: a one-shot flag that marks the title layout dirty, and a call that passes
 * ExitFade's reset to method_18858.
 */
package ignis.votivemenu.api;

import ignis.votivemenu.ExitFade;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.class_310;

public final class VotiveMenuApi {
    public static final int VERSION = 1;

    private static final AtomicBoolean TITLE_DIRTY = new AtomicBoolean();

    private VotiveMenuApi() {}

    public static void markTitleLayoutDirty() {
        TITLE_DIRTY.set(true);
    }

    public static boolean takeTitleLayoutDirty() {
        // Reads and clears in one atomic step, so each mark reports true only once.
        return TITLE_DIRTY.getAndSet(false);
    }

    public static void releaseExitFade() {
        class_310.method_1551().method_18858(ExitFade::reset);
    }
}
