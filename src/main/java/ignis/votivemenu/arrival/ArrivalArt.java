/*
 * Resolves the texture to draw for an arrival faction by trying a remote https image, then a
 * bundled PNG named by the faction's art key, then a fixed gate background. Remote images download
 * asynchronously. The first call for a URL starts the fetch and falls through to the other sources
 * until the client thread stores the result in REMOTE. Bundled lookups are cached, with misses
 * cached as null. releaseAll bumps a generation counter so that downloads already in flight are
 * dropped, then frees every registered texture and clears the caches.
 */
package ignis.votivemenu.arrival;

import com.mojang.blaze3d.platform.TextureUtil;

import ignis.votivemenu.TextureLoader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_1044;
import net.minecraft.class_1060;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;
import net.minecraft.class_4725;

/** A faction's art: a remote https image once fetched, else bundled art by name, else the
 * gate background. */
final class ArrivalArt {
    /**
     * Registered texture id plus the source image's pixel size, which cropping code needs to
     * compute UV regions.
     */
    record Tex(class_2960 id, int w, int h) {}

    private static final class_2960 FALLBACK = class_2960.method_60655("votivemenu", "textures/gui/backgrounds/eirini_gates.png");
    /**
     * Upper bound on an accepted download body, 8 MiB.
     */
    private static final long MAX_BYTES = 8L * 1024 * 1024;

    private static final Map<String, Tex> REMOTE = new HashMap<>();
    /**
     * URLs whose fetch has been started, so each is requested at most once until releaseAll clears
     * the map.
     */
    private static final Map<String, Boolean> LOADING = new HashMap<>();
    private static final Map<String, Tex> BUNDLED = new HashMap<>();
    /**
     * Captured by fetch and compared on the client thread, so results of downloads begun before a
     * releaseAll are discarded.
     */
    private static int generation;
    private static HttpClient http;

    private ArrivalArt() {}

    static Tex of(ArrivalOffer.Faction faction) {
        if (faction.image != null && faction.image.startsWith("https://")) {
            Tex remote = REMOTE.get(faction.image);
            if (remote != null) return remote;
            fetch(faction.image);
        }
        if (faction.art != null && faction.art.matches("[a-z0-9_]+")) {
            String key = faction.art.toLowerCase(Locale.ROOT);
            Tex bundled = BUNDLED.get(key);
            // A present key with a null value is a cached miss, so a missing PNG is not looked up
            // again on every call.
            if (bundled == null && !BUNDLED.containsKey(key)) {
                bundled = loadBundled(key);
                BUNDLED.put(key, bundled);
            }
            if (bundled != null) return bundled;
        }
        int[] size = TextureLoader.ensure(FALLBACK);
        // A null size from TextureLoader.ensure makes the whole lookup return null.
        return size == null ? null : new Tex(FALLBACK, size[0], size[1]);
    }

    private static Tex loadBundled(String key) {
        try (InputStream in = ArrivalArt.class.getResourceAsStream("/assets/votivemenu/textures/gui/arrival/" + key + ".png")) {
            if (in == null) return null;
            return register(class_2960.method_60655("votivemenu", "arrival/art/" + key), class_1011.method_4310(class_1011.class_1012.field_4997, in));
        } catch (Exception e) {
            System.err.println("[VotiveMenu] arrival art " + key + ": " + e);
            return null;
        }
    }

    /** Builds a mip chain (up to four levels) from the image and registers it under id. */
    private static Tex register(class_2960 id, class_1011 pixels) {
        int w = pixels.method_4307();
        int h = pixels.method_4323();
        // Mip levels are floor(log2(min side)) minus 4, clamped to 0..4. For example, 512x300
        // gives floor(log2 300) = 8, so 4 levels, 64x64 gives 6 - 4 = 2 levels, and any side under
        // 32 gives 0.
        int levels = Math.max(0, Math.min(4, 31 - Integer.numberOfLeadingZeros(Math.min(w, h)) - 4));
        class_1011[] chain = class_4725.method_24102(new class_1011[] { pixels }, levels);
        class_310.method_1551().method_1531().method_4616(id, new MipTexture(chain));
        return new Tex(id, w, h);
    }

    /** Uploads its mip chain once when loaded, then lets go of it. */
    private static final class MipTexture extends class_1044 {
        private class_1011[] chain;

        MipTexture(class_1011[] chain) {
            this.chain = chain;
        }

        @Override
        public void method_4625(class_3300 manager) {
            // The chain is dropped after the first upload, so later load calls do nothing.
            if (chain == null) return;
            int max = chain.length - 1;
            TextureUtil.prepareImage(method_4624(), max, chain[0].method_4307(), chain[0].method_4323());
            for (int i = 0; i <= max; i++) {
                chain[i].method_22619(i, 0, 0, 0, 0, chain[i].method_4307(), chain[i].method_4323(),
                        true, true, max > 0, true);
            }
            chain = null;
        }
    }

    private static void fetch(String url) {
        // putIfAbsent returns the old mark for a URL already started, so repeated per-frame calls
        // send one request.
        if (LOADING.putIfAbsent(url, Boolean.TRUE) != null) return;
        if (http == null) {
            http = HttpClient.newBuilder()
                    .connectTimeout(Duration.ofSeconds(5))
                    .followRedirects(HttpClient.Redirect.NORMAL)
                    .build();
        }
        HttpRequest req = HttpRequest.newBuilder(URI.create(url))
                .timeout(Duration.ofSeconds(10))
                .GET()
                .build();
        int gen = generation;
        http.sendAsync(req, HttpResponse.BodyHandlers.ofInputStream()).thenAccept(resp -> {
            byte[] body;
            try (InputStream in = resp.body()) {
                // Reading one byte past the limit lets an oversized body be detected by its length
                // without reading all of it.
                body = in.readNBytes((int) MAX_BYTES + 1);
            } catch (IOException e) {
                return;
            }
            if (resp.statusCode() != 200 || body.length == 0 || body.length > MAX_BYTES) return;
            // Decoding, registration and the REMOTE write run on the client's main thread, not the
            // HTTP callback thread.
            class_310.method_1551().execute(() -> {
                if (gen != generation) return;
                try {
                    class_2960 id = class_2960.method_60655("votivemenu",
                            "arrival/remote/" + Integer.toHexString(url.hashCode()));
                    class_1011 image = class_1011.method_4310(class_1011.class_1012.field_4997, new ByteArrayInputStream(body));
                    REMOTE.put(url, register(id, image));
                } catch (Exception e) {
                    System.err.println("[VotiveMenu] arrival image " + url + ": " + e);
                }
            });
        }).exceptionally(e -> null);
    }

    static void releaseAll() {
        // Bumped before clearing so any pending callback sees a stale generation and does nothing.
        generation++;
        class_1060 textureManager = class_310.method_1551().method_1531();
        for (Tex t : REMOTE.values()) textureManager.method_4615(t.id());
        REMOTE.clear();
        LOADING.clear();
        // Bitmap art can be absent for some factions; only release entries with a texture.
        for (Tex t : BUNDLED.values()) if (t != null) textureManager.method_4615(t.id());
        BUNDLED.clear();
    }
}
