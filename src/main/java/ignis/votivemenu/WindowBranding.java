/*
 * Sets the game window icons once the client has started by reading each PNG in ICON_PATHS from
 * the mod's resources, decoding it with STB into RGBA pixels and passing every decoded image to
 * GLFW in one call. Unreadable images are skipped, and nothing is set if none decode. The encoded
 * bytes, the decoded pixels and the GLFWImage array are native memory, freed in finally blocks
 * whether or not setting the icon succeeds.
 */
package ignis.votivemenu;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.stb.STBImage;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

/**
 * Иконки окна игры (16/32/64) из ресурсов мода, ставятся через GLFW после запуска клиента.
 */
public final class WindowBranding {

    /** Название окна. */
    public static final String WINDOW_TITLE = "Votive Role Play";

    /** Иконка в размерах 16/32/64. */
    private static final String[] ICON_PATHS = {
            "/assets/votivemenu/icon/icon_16.png",
            "/assets/votivemenu/icon/icon_32.png",
            "/assets/votivemenu/icon/icon_64.png",
    };

    private WindowBranding() {}

    public static void register() {
        ClientLifecycleEvents.CLIENT_STARTED.register(WindowBranding::applyIcons);
    }

    private static void applyIcons(class_310 client) {
        // На macOS иконка окна через GLFW не задаётся.
        if (class_310.field_1703) return;
        // Holds every STB pixel buffer so the finally block frees them all, even after a failure
        // midway.
        List<ByteBuffer> decodedPixels = new ArrayList<>(ICON_PATHS.length);
        GLFWImage.Buffer icons = null;
        try {
            // Slots are allocated for all sizes up front, and count fills them densely: if the 32
            // image fails, the 64 image goes into slot 1.
            icons = GLFWImage.malloc(ICON_PATHS.length);
            int count = 0;
            try (var stack = MemoryStack.stackPush()) {
                // These are reused for each image; their values are copied into the slot before
                // the next decode overwrites them.
                var w = stack.mallocInt(1);
                var h = stack.mallocInt(1);
                var channels = stack.mallocInt(1);
                for (String path : ICON_PATHS) {
                    ByteBuffer pixels = decodePng(path, w, h, channels);
                    if (pixels == null) continue;
                    decodedPixels.add(pixels);
                    icons.position(count).width(w.get(0)).height(h.get(0)).pixels(pixels);
                    count++;
                }
            }
            if (count > 0) {
                // Rewinding and limiting to count makes GLFW see only the filled slots.
                icons.position(0).limit(count);
                long window = client.method_22683().method_4490();
                GLFW.glfwSetWindowIcon(window, icons);
            }
        } catch (Throwable t) {
            System.err.println("[VotiveMenu] window icon failed: " + t);
        } finally {
            // Pixels are freed only after the GLFW call has returned.
            for (ByteBuffer pixels : decodedPixels) {
                STBImage.stbi_image_free(pixels);
            }
            if (icons != null) icons.free();
        }
    }

    /** @return RGBA-пиксели STB (освобождать через stbi_image_free) или null,
     *  если картинка не читается. */
    private static ByteBuffer decodePng(String path, IntBuffer w, IntBuffer h, IntBuffer channels) {
        byte[] bytes;
        // The leading "/" resolves the path from the classpath root, not from this class's
        // package.
        try (InputStream in = WindowBranding.class.getResourceAsStream(path)) {
            if (in == null) {
                System.err.println("[VotiveMenu] missing icon resource: " + path);
                return null;
            }
            bytes = in.readAllBytes();
        } catch (Exception e) {
            System.err.println("[VotiveMenu] icon read failed " + path + ": " + e);
            return null;
        }

        // STB reads from a direct native buffer, so the heap array is copied into memAlloc'd
        // memory.
        ByteBuffer encoded = MemoryUtil.memAlloc(bytes.length);
        try {
            encoded.put(bytes).flip();
            // Requesting 4 channels yields RGBA whatever the file's own channel count, which is
            // reported in channels.
            ByteBuffer pixels = STBImage.stbi_load_from_memory(encoded, w, h, channels, 4);
            if (pixels == null) {
                System.err.println("[VotiveMenu] icon decode failed " + path + ": " + STBImage.stbi_failure_reason());
            }
            return pixels;
        } finally {
            MemoryUtil.memFree(encoded);
        }
    }
}
