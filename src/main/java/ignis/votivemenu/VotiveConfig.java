package ignis.votivemenu;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Server addresses + admin name list shared by the menu. {@code config/votive/menu.json}
 * and the two name files override the defaults.
 */
public final class VotiveConfig {

    /**
     * Each default holds until load() finds the matching key in menu.json, and it stays in place
     * if reading that file fails.
     */
    public static String serverAddress = "203.0.113.10:25578";
    public static String serverName = "VotiveRP";
    public static String testServerAddress = "203.0.113.10:33400";
    public static String testServerName = "VotiveRP Тест";
    /**
     * isAdmin() compares these names ignoring case, and load() only ever swaps in a whole new
     * list.
     */
    public static List<String> admins = List.of(
        "AdminOne", "AdminTwo", "AdminThree", "AdminFour", "AdminFive", "AdminSix", "AdminSeven");

    private VotiveConfig() {
    }

    /**
     * Reads three files in order, each in its own try, so a failure in one leaves earlier results
     * intact. menu.json sets the fields, admin_names.txt replaces the admin list, and
     * test_menu_names.txt adds to it.
     */
    public static void load() {
        Path dir = FabricLoader.getInstance().getConfigDir().resolve("votive");
        try {
            Path cfg = dir.resolve("menu.json");
            if (Files.exists(cfg)) {
                // A parse error or wrong value type stops the rest of menu.json, but fields
                // already assigned keep their new values.
                JsonObject o = new Gson().fromJson(Files.readString(cfg, StandardCharsets.UTF_8), JsonObject.class);
                if (o.has("server")) serverAddress = o.get("server").getAsString();
                if (o.has("serverName")) serverName = o.get("serverName").getAsString();
                if (o.has("testServer")) testServerAddress = o.get("testServer").getAsString();
                if (o.has("testServerName")) testServerName = o.get("testServerName").getAsString();
                if (o.has("admins")) {
                    JsonArray arr = o.getAsJsonArray("admins");
                    // If any element is not a string, this throws and the previous admin list
                    // stays.
                    admins = arr.asList().stream().map(JsonElement::getAsString).toList();
                }
            }
        } catch (Exception e) {
            System.err.println("[VotiveMenu] menu.json read failed: " + e);
        }
        try {
            Path names = dir.resolve("admin_names.txt");
            if (Files.exists(names)) {
                List<String> lines = Files.readAllLines(names, StandardCharsets.UTF_8).stream()
                    .map(String::trim)
                    .filter(s -> !s.isEmpty() && !s.startsWith("#"))
                    .toList();
                // A file holding only blanks and "#" lines filters down to nothing, so the current
                // list is kept rather than cleared.
                if (!lines.isEmpty()) admins = lines;
            }
        } catch (Exception e) {
            System.err.println("[VotiveMenu] admin_names.txt read failed: " + e);
        }
        try {
            Path names = dir.resolve("test_menu_names.txt");
            if (Files.exists(names)) {
                List<String> lines = Files.readAllLines(names, StandardCharsets.UTF_8).stream()
                    .map(String::trim)
                    .filter(s -> !s.isEmpty() && !s.startsWith("#"))
                    .toList();
                // distinct() removes only exact duplicates, so "Bob" and "bob" both stay, and
                // isAdmin treats them the same.
                admins = Stream.concat(admins.stream(), lines.stream()).distinct().toList();
            }
        } catch (Exception e) {
            System.err.println("[VotiveMenu] test_menu_names.txt read failed: " + e);
        }
    }

    public static boolean isAdmin(String username) {
        if (username == null) return false;
        // Locale.ROOT keeps the case folding the same whatever the system locale is.
        String lower = username.toLowerCase(Locale.ROOT);
        return admins.stream().anyMatch(a -> a.toLowerCase(Locale.ROOT).equals(lower));
    }
}
