// Stand-in for dynamic_fps's DynamicFPSMod: its window observer starts on no window (desynced) until setWindow.
package dynamic_fps.impl;

import dynamic_fps.impl.feature.state.WindowObserver;

public class DynamicFPSMod {
	private static WindowObserver window = new WindowObserver(0L, false);

	/**
	 * A string here; Dynamic FPS itself returns its PowerState enum.
	 */
	public static String powerState() {
		return window.isFocused() ? "FOCUSED" : "UNFOCUSED";
	}

	public static boolean checkForRender() {
		return window.isFocused();
	}

	public static String whyIsTheModNotWorking() {
		return window.isFocused() ? "none" : "window not observed";
	}

	public static void setWindow(long handle) {
		window = new WindowObserver(handle, true);
		System.out.println("[dynamic_fps] observing window " + handle);
	}

	public static WindowObserver getWindow() {
		return window;
	}
}
