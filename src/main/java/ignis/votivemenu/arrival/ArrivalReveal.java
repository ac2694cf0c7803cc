package ignis.votivemenu.arrival;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1041;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * A small reveal that runs after the enrolment screen has closed: the faction's name fades in over
 * the world while a black veil lifts.
 *
 * <p>It lives in the HUD layer so it keeps drawing while screens come and go.</p>
 */
public final class ArrivalReveal {

  /** Total length. */
  private static final long TOTAL = 6_400;
  private static final long CLEAR_TITLES_UNTIL = 2_500;
  /** When the title starts fading in. */
  private static final long TITLE_AT = 700;

  private static long startAt;
  private static String kicker = "", title = "";
  private static int color;

  private ArrivalReveal() {}

  public static void register() {
    HudRenderCallback.EVENT.register((ctx, counter) -> {
      ArrivalNet.onHudFrame(ctx);
      render(ctx);
    });
  }

  /** @param kicker small caption over the title; @param color accent strip. */
  static void start(String kicker, String title, int color) {
    // Null text becomes empty, so the blank check and spacing never see null.
    ArrivalReveal.kicker = kicker == null ? "" : kicker;
    ArrivalReveal.title = title == null ? "" : title;
    ArrivalReveal.color = color;
    startAt = class_156.method_658();
  }

  private static void render(class_332 ctx) {
    // Zero means idle. Start sets the clock and the expiry below resets it, so a later start
    // replays the reveal from the beginning.
    if (startAt == 0) return;
    class_310 client = class_310.method_1551();
    long t = class_156.method_658() - startAt;
    if (t > TOTAL) {
      startAt = 0;
      return;
    }
    if (t < CLEAR_TITLES_UNTIL) client.field_1705.method_34003();

    class_1041 win = client.method_22683();
    int w = win.method_4489(), h = win.method_4506();
    // Fits the 880x495 reference frame in the window and centres it; a 1920x1200 window gives k ≈
    // 2.18, ox 0, oy 60.
    float k = Math.min(w / 880f, h / 495f);
    float ox = (w - 880 * k) / 2, oy = (h - 495 * k) / 2;

    ArrivalDraw.begin(ctx);

    // The first ease argument runs from 0 to 1 between t 700 and 1900, the second between 4800 and
    // 6000, both before TOTAL ends.
    float a = ArrivalDraw.ease((t - TITLE_AT) / 1_200f)
        * (1 - ArrivalDraw.ease((t - 4_800) / 1_200f));
    if (a > 0.02f && !title.isBlank()) {
      // Right-aligned inside the centred 880x495 reference frame.
      float right = Math.round(ox + 832 * k);
      float y = oy + 392.5f * k;
      class_2561 kick = ArrivalDraw.c(ArrivalDraw.spaced(kicker));
      float ks = ArrivalDraw.colus(10.5f, k);
      ArrivalDraw.text(ctx, kick, right - ArrivalDraw.width(kick, ks), y, ks, ArrivalDraw.ACCENT, a);

      y += 9.5f * k + 6 * k;
      class_2561 name = ArrivalDraw.s(title);
      float ts = ArrivalDraw.serif(30, k);
      ArrivalDraw.text(ctx, name, right - ArrivalDraw.width(name, ts), y, ts, ArrivalDraw.TEXT, a);

      // A rule under it: short, in the faction colour, then a faint line.
      y += 30 * k + 8 * k;
      ArrivalDraw.fill(ctx, right - 14 * k, y, right, y + 3 * k, ArrivalDraw.fade(color, a));
      ArrivalDraw.fill(ctx, right - 180 * k, y + 1 * k, right - 22 * k,
          y + 1 * k + Math.max(1, Math.round(0.6f * k)),
          ArrivalDraw.argb(ArrivalDraw.TEXT, 0.22f * a));
    }

    // Fade in from black.
    float black = 1 - ArrivalDraw.ease(t / 1_400f);
    // Drawn after the title so the veil covers it; its ease argument reaches 1 at t 1400.
    if (black > .01f) ArrivalDraw.overlay(ctx, 0, 0, w, h, ArrivalDraw.argb(0, black), 200);

    ArrivalDraw.end(ctx);
  }
}
