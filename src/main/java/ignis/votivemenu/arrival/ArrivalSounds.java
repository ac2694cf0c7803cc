package ignis.votivemenu.arrival;

import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

/**
 * Direct sound playback — one path everywhere for the arrival's interface sounds.
 */
final class ArrivalSounds {

  private static final class_5819 RANDOM = class_5819.method_43047();
  // Diagnosis aid: logs every play with a timestamp when the property is set.
  private static final boolean LOG = Boolean.getBoolean("votivemenu.arrival.soundlog");

  private ArrivalSounds() {}

  /** A click at fixed level and pitch. */
  static void click(String soundId) {play(soundId, 0.8f, 1.0f);}

  /** A light tick, a little above full pitch. */
  static void soft(String soundId) {play(soundId, 0.45f, 1.15f);}

  /**
   * A typewriter letter.
   *
   * <p>Pitch walks a narrow random band so successive letters do not sound the same.</p>
   */
  static void type(String soundId) {
    play(soundId, 0.35f, 0.9f + RANDOM.method_43057() * 0.35f);
  }

  private static void play(String soundId, float volume, float pitch) {
    class_2960 id = class_2960.method_12829(soundId == null ? "" : soundId);
    if (id == null) return;
    if (LOG) System.out.println("[arrival-sound] " + System.nanoTime() + " " + id
        + " " + volume + " " + pitch);
    class_310.method_1551().method_1483().method_4873(new class_1109(id, class_3419.field_15250,
        volume, pitch, class_5819.method_43047(), false, 0, class_1113.class_1114.field_5478, 0, 0, 0,
        true));
  }
}
