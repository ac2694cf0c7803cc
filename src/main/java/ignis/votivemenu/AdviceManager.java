/*
 * Holds the advice list read from a JSON resource and one current advice with its background art
 * id. current() picks a random advice only when none is held. It avoids repeating the previous
 * index when more than one entry exists. releaseArt() hands the art back to TextureLoader and
 * clears the advice, so the next current() draws again. randomArtId() is independent of the
 * current advice and draws its own random entry.
 */
package ignis.votivemenu;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;

import net.minecraft.class_2960;

/**
 * Советы из JSON + случайный арт задника.
 */
public final class AdviceManager {

    public record Advice(String art, String title, String text) {}

    private static final Random RANDOM = new Random();

    /**
     * Starts as an empty list, so current() and randomArtId() work even if load() never succeeds;
     * a failed load leaves the previous list in place.
     */
    private static List<Advice> advices = List.of();
    private static Advice current;
    /**
     * -1 means nothing was picked yet, so the first draw in pick() is never rejected as a repeat.
     */
    private static int currentIndex = -1;
    private static class_2960 currentArt;

    private AdviceManager() {
    }

    public static void load() {
        // A missing resource gives a null stream; the reader then throws and the catch below
        // reports it.
        try (InputStream in = AdviceManager.class.getResourceAsStream("/assets/votivemenu/advices.json")) {
            advices = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<List<Advice>>() {}.getType());
            System.out.println("[VotiveMenu] loaded " + advices.size() + " advices");
        } catch (Exception e) {
            System.err.println("[VotiveMenu] advices load failed: " + e);
        }
    }

    /** Текущий совет, при необходимости выбирает новый. */
    public static Advice current() {
        // After releaseArt() this is null again, so a fresh advice and art are chosen here.
        if (current == null) pick();
        return current;
    }

    /** Текущий арт-задник (синхронно с {@link #current()}). */
    public static class_2960 currentArt() {
        return currentArt;
    }

    /** Заголовок текущего совета без его выбора. */
    public static String peekTitle() {
        return current == null ? "-" : current.title();
    }

    /**
     * Случайный арт-задник: до 4 попыток найти совет с артом, иначе — арт по умолчанию.
     */
    public static class_2960 randomArtId() {
        // Up to four random draws; entries without art are skipped, and an empty list goes
        // straight to the default texture.
        for (int i = 0; i < 4 && !advices.isEmpty(); i++) {
            Advice a = advices.get(RANDOM.nextInt(advices.size()));
            if (a.art() != null) {
                return class_2960.method_60655("votivemenu",
                        "textures/gui/backgrounds/" + a.art() + ".png");
            }
        }
        return class_2960.method_60655("votivemenu",
                "textures/gui/backgrounds/dragons.png");
    }

    private static void pick() {
        if (advices.isEmpty()) {
            current = new Advice(null, "Кеменлад", "Мир ждёт.");
            return;
        }
        int idx;
        // Redraws while the index equals the previous one, e.g. size 3 and currentIndex 1 rejects
        // every draw of 1; a single entry is accepted as is.
        do {
            idx = RANDOM.nextInt(advices.size());
        } while (advices.size() > 1 && idx == currentIndex);
        currentIndex = idx;
        current = advices.get(idx);
        // The outgoing art is released before its id is overwritten, since nothing else keeps a
        // reference to it.
        if (currentArt != null) TextureLoader.release(currentArt);
        // A null art leaves currentArt null; DisconnectRenderer then paints a solid colour instead
        // of a cover.
        currentArt = current.art() == null ? null : class_2960.method_60655("votivemenu",
                "textures/gui/backgrounds/" + current.art() + ".png");
    }

    /** Освобождает текстуру текущего задника и сбрасывает текущий совет. */
    public static void releaseArt() {
        if (currentArt != null) {
            TextureLoader.release(currentArt);
            currentArt = null;
        }
        current = null;
    }
}
