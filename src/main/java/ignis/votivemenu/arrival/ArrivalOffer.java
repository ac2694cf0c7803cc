/*
 * Turns a server JSON message about an arrival into a plain object holding speaker fields, four
 * dialogue lines, four sound ids and a list of joinable factions. parse builds everything in one
 * pass, reading each key through small helpers that substitute a default when the key is absent or
 * JSON null. faction then looks entries up by id in the parsed list.
 */
package ignis.votivemenu.arrival;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's description of one arrival: who is asking and who can be joined. Parsed off the wire;
 * every field has a default so missing keys read as empty.
 */
public final class ArrivalOffer {

  public boolean preview;
  /** "m" / "f" / "n". */
  public String gender = "n";
  public String name = "";

  public String hello = "";
  public String arrived = "";
  public String ask = "";
  public String done = "";

  public String sfxClick = "minecraft:item.book.page_turn";
  public String sfxBack = "minecraft:item.book.page_turn";
  public String sfxConfirm = "minecraft:block.amethyst_block.resonate";
  public String sfxType = "minecraft:entity.item_frame.rotate_item";

  public final List<Faction> factions = new ArrayList<>();

  public static final class Faction {
    public String id = "";
    public boolean random;

    public String title = "";
    public String tagline = "";
    public String vibe = "";
    public String description = "";

    public int color = 0xFFC8B89A;

    /** Art reference for ArrivalArt. */
    public String art = "";
    /** Optional second picture. Empty when there is none. */
    public String image = "";

    public String forum = "";
    public int onLand;
    public boolean good = true;

    /** Server's verdict on whether the player is ready. */
    public String readiness = "";
  }

  public static ArrivalOffer parse(String json) {
    // Malformed JSON or a top level that is not an object makes parsing throw instead of returning
    // defaults.
    JsonObject o = JsonParser.parseString(json).getAsJsonObject();
    ArrivalOffer a = new ArrivalOffer();
    a.preview = bool(o, "preview");
    a.gender = str(o, "gender", "n");
    a.name = str(o, "name", "");

    // A missing "lines" object becomes an empty one, so each line below falls back to its default.
    JsonObject lines = o.has("lines") ? o.getAsJsonObject("lines") : new JsonObject();
    a.hello = str(lines, "hello", "");
    a.arrived = str(lines, "arrived", "");
    a.ask = str(lines, "ask", "");
    a.done = str(lines, "done", "");

    JsonObject sfx = o.has("sfx") ? o.getAsJsonObject("sfx") : new JsonObject();
    // Passing the field initializers as defaults keeps the built-in sound ids when the server
    // omits one.
    a.sfxClick = str(sfx, "click", a.sfxClick);
    a.sfxBack = str(sfx, "back", a.sfxBack);
    a.sfxConfirm = str(sfx, "confirm", a.sfxConfirm);
    a.sfxType = str(sfx, "type", a.sfxType);

    JsonArray arr = o.has("factions") ? o.getAsJsonArray("factions") : new JsonArray();
    for (JsonElement e : arr) {
      JsonObject j = e.getAsJsonObject();
      Faction f = new Faction();
      f.id = str(j, "id", "");
      // Either marker is enough: kind "random" or the reserved id "__random__".
      f.random = "random".equals(str(j, "kind", "")) || "__random__".equals(f.id);
      // With no title the id is shown, so a faction with id "north" is titled "north".
      f.title = str(j, "title", f.id);
      f.tagline = str(j, "tagline", "");
      f.vibe = str(j, "vibe", "");
      f.description = str(j, "description", "");
      f.color = color(str(j, "color", ""));
      f.art = str(j, "art", "");
      f.image = str(j, "image", "");
      f.forum = str(j, "forum", "");
      f.onLand = num(j, "onLand");
      // Only the exact tone "warn" clears good; a missing or unknown tone counts as good.
      f.good = !"warn".equals(str(j, "tone", "good"));
      f.readiness = str(j, "readiness", "");
      // Entries without an id are dropped, so faction can never return one.
      if (!f.id.isEmpty()) a.factions.add(f);
    }
    return a;
  }

  /**
   * Returns the first faction with a matching id, or null when none matches.
   */
  public Faction faction(String id) {
    for (Faction f : factions) if (f.id.equals(id)) return f;
    return null;
  }

  private static String str(JsonObject o, String k, String def) {
    JsonElement e = o.get(k);
    // Missing keys and JSON null both yield def, while an empty string is kept as given.
    return e != null && !e.isJsonNull() ? e.getAsString() : def;
  }

  private static int num(JsonObject o, String k) {
    JsonElement e = o.get(k);
    return e != null && !e.isJsonNull() ? e.getAsInt() : 0;
  }

  private static boolean bool(JsonObject o, String k) {
    JsonElement e = o.get(k);
    return e != null && !e.isJsonNull() && e.getAsBoolean();
  }

  private static int color(String hex) {
    try {
      // Only "#" plus six hex digits is accepted; "#fff" or an eight-digit form gets the default.
      if (!hex.matches("#[0-9a-fA-F]{6}")) return 0xFFC8B89A;
      // Alpha is forced opaque, so "#3A7BD5" becomes 0xFF3A7BD5.
      return 0xFF000000 | Integer.parseInt(hex.substring(1), 16);
    } catch (NumberFormatException e) {
      return 0xFFC8B89A;
    }
  }
}
