// Stand-in for Minecraft's Keyboard (yarn net.minecraft.client.Keyboard): key/char dispatch to the screen and the clipboard (GLFW's with a window).
package net.minecraft;

import org.lwjgl.glfw.GLFW;

import net.minecraft.stub.Log;

public class class_309 {
	private final class_310 client;
	private String clipboard = "";

	public class_309(class_310 client) {
		this.client = client;
	}

	public void method_1455(String text) {
		if (text.isEmpty()) return;
		long handle = client.method_22683().method_4490();
		if (handle != 0L) GLFW.glfwSetClipboardString(handle, text);
		else clipboard = text;
		Log.info("clipboard", "set \"" + text.replace("\n", "\\n") + "\"");
	}

	/** Stand-in for getClipboard(). */
	public String getClipboard() {
		long handle = client.method_22683().method_4490();
		String s = handle != 0L ? GLFW.glfwGetClipboardString(handle) : clipboard;
		return s == null ? "" : s;
	}

	/** Stand-in for onKey(...) on a press: to the screen; escape with no screen in a world opens the pause menu. */
	public boolean onKey(int key) {
		class_437 screen = client.field_1755;
		if (screen != null) return screen.method_25404(key, 0, 0);
		if (key == GLFW.GLFW_KEY_ESCAPE && client.field_1687 != null) {
			client.method_1507(new class_433(true));
			return true;
		}
		return false;
	}

	/** Stand-in for onChar(...). */
	public boolean onChar(char chr) {
		class_437 screen = client.field_1755;
		return screen != null && screen.method_25400(chr, 0);
	}
}
