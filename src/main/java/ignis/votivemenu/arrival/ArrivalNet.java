package ignis.votivemenu.arrival;

import ignis.votivemenu.HoldScreen;
import ignis.votivemenu.LoadingState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3928;
import net.minecraft.class_412;
import net.minecraft.class_424;
import net.minecraft.class_434;
import net.minecraft.class_435;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Client side of the arrival. Listens for offers from the server, drives {@link ArrivalScreen},
 * tells the server when an offer has been shown and sends the player's choice back.
 */
public final class ArrivalNet {

  // S→C actions
  private static final byte S_OPEN = 1;
  private static final byte S_ACCEPT = 2;
  private static final byte S_ARRIVED = 3;
  private static final byte S_ERROR = 4;
  private static final byte S_CLOSE = 5;

  // C→S actions
  private static final byte C_CHOOSE = 20;
  private static final byte C_SHOWN = 22;

  /**
   * A frame slower than this counts as a hitch.
   */
  private static final long SLOW_FRAME_MS = 90;
  /**
   * How long frames must have been free of hitches before the window counts as smooth.
   */
  private static final long SMOOTH_FOR_MS = 1_000;
  /**
   * Hard ceiling on the added wait, counted from the first frame where we wanted to open but could not.
   */
  private static final long MAX_HOLD_MS = 8_000;

  private static ArrivalScreen screen;
  /**
   * True while the arrival is on its way but the client is parked on the loading screen waiting for the
   * game to stop hitching (see {@link #onHudFrame}). The hold predicate clings to this for as long as it
   * is set, so the window can never be handed back between the two screens.
   */
  private static boolean waitingSmooth;
  /**
   * First frame where we wanted to open but could not. The patience clock ticks against
   * {@link #MAX_HOLD_MS} from this moment, not from the offer.
   */
  private static long holdSince;
  private static long lastFrameAt;
  private static long lastSlowAt;

  private ArrivalNet() {}

  public static void register() {
    PayloadTypeRegistry.playS2C().register(ArrivalPayload.ID, ArrivalPayload.CODEC);
    PayloadTypeRegistry.playC2S().register(ArrivalPayload.ID, ArrivalPayload.CODEC);
    ClientPlayNetworking.registerGlobalReceiver(ArrivalPayload.ID, (payload, ctx) ->
        ctx.client().execute(() -> {
          try {
            handle(payload.data());
          } catch (Exception e) {
            System.err.println("[VotiveMenu] arrival packet: " + e);
          }
        }));

    ClientTickEvents.END_CLIENT_TICK.register(ArrivalNet::tick);
    // If the connection drops there is no arrival and the screen must not haunt the next world.
    ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> client.execute(() -> {
      screen = null;
      waitingSmooth = false;
      holdSince = 0;
      ArrivalArt.releaseAll();
    }));
    // Hold the loading screen back while an arrival is waiting to open.
    LoadingState.setExternalHold(() -> waitingSmooth && screen != null && !screen.isAttached());
  }

  private static void handle(byte[] data) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
    byte type = in.readByte();
    switch (type) {
      case S_OPEN -> {
        ArrivalOffer offer = ArrivalOffer.parse(str(in));
        if (offer.factions.isEmpty()) return;
        if (screen != null && !screen.isFinished()) screen.replaceOffer(offer);
        else {
          screen = new ArrivalScreen(offer);
          holdSince = 0; // the patience clock belongs to the offer
        }
        for (ArrivalOffer.Faction f : offer.factions) ArrivalArt.of(f); // start loading now
        // Tell the server the offer has been taken in.
        send(out -> out.writeByte(C_SHOWN));
      }
      case S_ACCEPT -> {
        String json = str(in);
        if (screen != null) screen.onAccept(json);
      }
      case S_ARRIVED -> {if (screen != null) screen.onArrived();}
      case S_ERROR -> {if (screen != null) screen.onError(str(in));}
      case S_CLOSE -> {
        if (screen != null) screen.dismiss();
        screen = null;
        waitingSmooth = false;
        ArrivalArt.releaseAll();
      }
      default -> {}
    }
  }

  // ---- loading -----------------------------------------------------------------------------------

  /** Called at the very start of the HUD frame, before anything is drawn. */
  static void onHudFrame(class_332 ctx) {
    long now = class_156.method_658();
    if (lastFrameAt != 0 && now - lastFrameAt > SLOW_FRAME_MS) lastSlowAt = now;
    lastFrameAt = now;

    if (screen == null || screen.isAttached() || screen.isFinished()) return;
    screen.warmup(ctx);
  }

  private static boolean smooth(long now) {
    return lastFrameAt != 0 && now - lastFrameAt < 250 && now - lastSlowAt >= SMOOTH_FOR_MS;
  }

  // ---- arrival hand-off ---------------------------------------------------------------------------

  private static void tick(class_310 client) {
    if (DEV) devTick(client); // preview harness, only active with the dev property set
    if (screen == null) return;
    if (screen.isFinished()) {
      screen = null;
      waitingSmooth = false;
      return;
    }
    if (client.field_1687 == null || client.field_1724 == null) return; // not in the world yet
    class_437 cur = client.field_1755;
    if (cur == screen) return;

    // While one of these screens is up, wait.
    if (cur instanceof class_434 || cur instanceof class_3928 || cur instanceof class_412
        || cur instanceof class_435 || cur instanceof class_424) return;

    // An overlay is showing; wait for it to go.
    if (client.method_18506() != null) return;

    if (cur == null || cur instanceof HoldScreen) {
      if (cur instanceof HoldScreen && !screen.isAttached()) {
        // The loading screen is up: wait for smooth frames, but no longer than MAX_HOLD_MS.
        long now = class_156.method_658();
        if (holdSince == 0) holdSince = now;
        if (!smooth(now) && now - holdSince < MAX_HOLD_MS) {
          waitingSmooth = true;
          client.method_1566().method_2000();
          return;
        }
      }
      waitingSmooth = false;
      screen.attach(cur instanceof HoldScreen);
      client.method_1507(screen);
    }
  }

  // Dev harness: reads `arrival_dev.txt` in the game directory for `gui=N` / `size=WxH` and applies
  // whatever changed.
  private static final boolean DEV = Boolean.getBoolean("votivemenu.arrival.dev");
  private static String devLast = "";
  private static int devTicks;

  private static void devTick(class_310 client) {
    if (++devTicks % 10 != 0) return;
    try {
      Path p = client.field_1697.toPath().resolve("arrival_dev.txt");
      if (!Files.exists(p)) return;
      String s = Files.readString(p).trim();
      if (s.equals(devLast)) return;
      devLast = s;
      for (String part : s.split("\\s+")) {
        if (part.startsWith("gui=")) {
          client.field_1690.method_42474().method_41748(Integer.parseInt(part.substring(4)));
          client.method_15993();
        } else if (part.startsWith("size=")) {
          String[] wh = part.substring(5).split("x");
          GLFW.glfwSetWindowSize(client.method_22683().method_4490(), Integer.parseInt(wh[0]),
              Integer.parseInt(wh[1]));
        }
      }
      // Raw line back so a failed command is visible instead of silently absent.
      System.out.println("[arrival-dev] " + s);
    } catch (Exception e) {
      System.out.println("[arrival-dev] " + e);
    }
  }

  // ---- outgoing ---------------------------------------------------------------------------------

  static void sendChoose(String faction) {
    send(out -> {
      out.writeByte(C_CHOOSE);
      str(out, faction);
    });
  }

  private interface Writer {void write(DataOutputStream out) throws IOException;}

  private static void send(Writer w) {
    if (!ClientPlayNetworking.canSend(ArrivalPayload.ID)) return;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream(64);
    try (DataOutputStream out = new DataOutputStream(bytes)) {
      w.write(out);
    } catch (IOException e) {
      return;
    }
    ClientPlayNetworking.send(new ArrivalPayload(bytes.toByteArray()));
  }

  private static String str(DataInputStream in) throws IOException {
    int n = in.readInt();
    if (n < 0 || n > 1 << 20) throw new IOException("string " + n);
    return new String(in.readNBytes(n), StandardCharsets.UTF_8);
  }

  private static void str(DataOutputStream out, String s) throws IOException {
    byte[] b = s.getBytes(StandardCharsets.UTF_8);
    out.writeInt(b.length);
    out.write(b);
  }
}
