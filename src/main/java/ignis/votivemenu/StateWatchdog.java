package ignis.votivemenu;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_156;
import net.minecraft.class_442;

/**
 * Страховка от «чёрного экрана»: если мир, экран и оверлей одновременно null
 * дольше 2 секунд, открывается TitleScreen.
 *
 * Плюс каждый тик, пока окно в фокусе, просим DynamicFpsBridge поправить
 * рассинхронизацию.
 */
public final class StateWatchdog {
    /**
     * Zero means the client is not in the empty state.
     */
    private static long lostSince;

    private StateWatchdog() {
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            long now = class_156.method_658();

            boolean lost = client.field_1687 == null
                    && client.field_1755 == null
                    && client.method_18506() == null;
            // Any non-null world, screen or overlay restarts the 2 s wait.
            if (!lost) {
                lostSince = 0L;

            } else if (lostSince == 0L) {
                lostSince = now;
            } else if (now - lostSince > 2000L) {
                // Пустота держится дольше 2 секунд — ставим титульный экран.
                System.out.println("[VotiveMenu] watchdog: screen/overlay/world все null > 2с — ставлю TitleScreen");
                // Reset so that if everything stays null, the next replacement waits another 2 s.
                lostSince = 0L;
                client.method_1507(new class_442());
            }

            // Runs every tick, independent of the watchdog branches above.
            if (client.method_1569()) DynamicFpsBridge.healIfDesynced(client.method_22683().method_4490(), true);
        });
    }
}
