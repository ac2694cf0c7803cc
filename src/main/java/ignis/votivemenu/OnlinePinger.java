/*
 * Keeps a player count for the configured server while the title screen is open. A tick handler
 * advances the shared query object's open connections every tick. At most every 30 s it starts a
 * daemon thread that sends a new status query. The response callback writes the count, and
 * getOnline reads it.
 */
package ignis.votivemenu;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_156;
import net.minecraft.class_2926;
import net.minecraft.class_442;
import net.minecraft.class_642;
import net.minecraft.class_644;

/**
 * Периодически, пока открыт титульный экран, опрашивает online главного сервера
 * через ванильное status-query.
 *
 * Один {@code class_644} переиспользуется между опросами.
 */
public final class OnlinePinger {
    private OnlinePinger() {
    }

    /**
     * Минимальный интервал между опросами — 30 сек.
     */
    private static final long INTERVAL_MS = 30_000L;

    private static class_644 pinger;
    /**
     * Volatile because the query callback writes it and other code reads it. It stays null until
     * the first response that carries player data.
     */
    private static volatile Integer online;
    private static long lastPing;

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Обрабатываем открытые соединения status-query.
            if (pinger != null) {
                // Runs even when the title screen is closed, so queries already in flight still
                // finish.
                pinger.method_3000();
            }
            if (!(client.field_1755 instanceof class_442)) {
                return;
            }
            long now = class_156.method_658();
            if (lastPing != 0L && now - lastPing < INTERVAL_MS) {
                return;
            }
            // Set before the query starts, so a failed query still waits a full interval before
            // the next try.
            lastPing = now;
            votivePing();
        });
    }

    public static Integer getOnline() {
        return online;
    }

    private static void votivePing() {
        if (pinger == null) {
            pinger = new class_644();
        }
        // A new entry is built for each query, so the player data read in the callback comes only
        // from this response.
        class_642 info = new class_642(VotiveConfig.serverName, VotiveConfig.serverAddress,
                class_642.class_8678.field_45611);
        Thread t = new Thread(() -> {
            try {
                pinger.method_3003(info, () -> {
                }, () -> {
                    class_2926.class_2927 players = info.field_41861;
                    if (players != null) {
                        online = players.comp_1280();
                    }
                });
            } catch (Exception ignored) {
                // сервер недоступен — счётчик остаётся прежним
            }
        }, "VotiveMenu-Pinger");
        t.setDaemon(true);
        t.start();
    }
}
