// Stand-in for Minecraft's Window (yarn net.minecraft.client.util.Window): a hidden GLFW window when DISPLAY is set (real title, icon, clipboard, size), else headless; sizes and GUI scale as vanilla.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.glfw.GLFWVidMode;

import net.minecraft.stub.Log;

public final class class_1041 implements AutoCloseable {
	private final class_3678 eventHandler;
	private long handle;
	private boolean hasContext;
	private boolean fullscreen;
	private int windowedWidth;
	private int windowedHeight;
	private int framebufferWidth;
	private int framebufferHeight;
	private double scaleFactor = 1;
	private int scaledWidth;
	private int scaledHeight;
	private long swaps;

	public class_1041(class_3678 eventHandler, int width, int height, String title) {
		this.eventHandler = eventHandler;
		windowedWidth = framebufferWidth = scaledWidth = width;
		windowedHeight = framebufferHeight = scaledHeight = height;
		String display = System.getenv("DISPLAY");
		if (display == null || display.isEmpty()) Log.info("window", "headless: no DISPLAY, no window");
		else if (!open(width, height, title)) Log.info("window", "headless: no GLFW window on " + display);
	}

	private boolean open(int width, int height, String title) {
		try {
			GLFW.glfwSetErrorCallback((code, desc) -> Log.info("window", "glfw error " + code + ": " + GLFWErrorCallback.getDescription(desc)));
			if (!GLFW.glfwInit()) return false;
			GLFW.glfwDefaultWindowHints();
			GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
			handle = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
			if (handle == 0L) {
				GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
				handle = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
			} else {
				GLFW.glfwMakeContextCurrent(handle);
				hasContext = true;
			}
			if (handle == 0L) {
				GLFW.glfwTerminate();
				return false;
			}
			GLFW.glfwSetFramebufferSizeCallback(handle, (window, w, h) -> onFramebufferSize(w, h));
			Log.info("window", "glfw window " + width + "x" + height + " (hidden" + (hasContext ? ")" : ", no GL context)"));
			return true;
		} catch (Throwable t) {
			Log.info("window", "glfw failed: " + t);
			handle = 0L;
			return false;
		}
	}

	private void onFramebufferSize(int width, int height) {
		if (width <= 0 || height <= 0 || width == framebufferWidth && height == framebufferHeight) return;
		framebufferWidth = width;
		framebufferHeight = height;
		eventHandler.method_15993();
	}

	/** Stand-in for setWindowedSize(int, int): console `size W H`. */
	public void setWindowedSize(int width, int height) {
		windowedWidth = width;
		windowedHeight = height;
		if (fullscreen) return;
		if (handle != 0L) GLFW.glfwSetWindowSize(handle, width, height);
		onFramebufferSize(width, height);
	}

	public void method_15998() {
		swaps++;
		if (hasContext) GLFW.glfwSwapBuffers(handle);
		RenderSystem.flipFrame(handle);
	}

	/** Stand-in: how many swaps happened (the client notices a skipped one). */
	public long swapCount() {
		return swaps;
	}

	public long method_4490() {
		return handle;
	}

	/** Stand-in for calculateScaleFactor(int, boolean): vanilla's rule, 0 = auto (largest that keeps 320x240). */
	public int calculateScaleFactor(int guiScale) {
		int i = 1;
		while (i != guiScale && i < framebufferWidth && i < framebufferHeight
				&& framebufferWidth / (i + 1) >= 320 && framebufferHeight / (i + 1) >= 240) i++;
		return i;
	}

	/** Stand-in for setScaleFactor(double). */
	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
		int w = (int) (framebufferWidth / scaleFactor);
		scaledWidth = framebufferWidth / scaleFactor > w ? w + 1 : w;
		int h = (int) (framebufferHeight / scaleFactor);
		scaledHeight = framebufferHeight / scaleFactor > h ? h + 1 : h;
	}

	public double method_4495() {
		return scaleFactor;
	}

	/** Stand-in for getScaledWidth(). */
	public int getScaledWidth() {
		return scaledWidth;
	}

	public int method_4502() {
		return scaledHeight;
	}

	public int method_4489() {
		return framebufferWidth;
	}

	public int method_4506() {
		return framebufferHeight;
	}

	/** Stand-in for setTitle(String). */
	public void setTitle(String title) {
		if (handle != 0L) GLFW.glfwSetWindowTitle(handle, title);
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	/** Stand-in for toggleFullscreen(): the primary monitor's mode with a window, else only the flag. */
	public void toggleFullscreen() {
		fullscreen = !fullscreen;
		Log.info("window", "fullscreen " + (fullscreen ? "on" : "off"));
		if (handle == 0L) return;
		long monitor = GLFW.glfwGetPrimaryMonitor();
		GLFWVidMode mode = monitor == 0L ? null : GLFW.glfwGetVideoMode(monitor);
		if (fullscreen && mode != null) {
			GLFW.glfwSetWindowMonitor(handle, monitor, 0, 0, mode.width(), mode.height(), mode.refreshRate());
			onFramebufferSize(mode.width(), mode.height());
		} else if (!fullscreen) {
			GLFW.glfwSetWindowMonitor(handle, 0L, 0, 0, windowedWidth, windowedHeight, GLFW.GLFW_DONT_CARE);
			onFramebufferSize(windowedWidth, windowedHeight);
		}
	}

	/** Stand-in for setVsync(boolean). */
	public void setVsync(boolean vsync) {
		if (hasContext) GLFW.glfwSwapInterval(vsync ? 1 : 0);
		Log.info("window", "vsync " + (vsync ? "on" : "off"));
	}

	/** Stand-in: focused. The window is hidden, so X never gives it input focus; it stands for the window the
	 *  player types into, which is the console, so it counts as focused (as does a headless client). */
	public boolean isFocused() {
		return true;
	}

	@Override
	public void close() {
		if (handle == 0L) return;
		GLFW.glfwDestroyWindow(handle);
		GLFW.glfwTerminate();
		handle = 0L;
	}
}
