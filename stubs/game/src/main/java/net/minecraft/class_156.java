// Stand-in for Minecraft's Util (yarn net.minecraft.util.Util): the clock and the OS "open" (logged, opens nothing).
package net.minecraft;

import java.net.URI;

import net.minecraft.stub.Log;

public final class class_156 {
	private static final class_158 OS = new class_158();

	private class_156() {}

	public static long method_658() {
		return System.nanoTime() / 1_000_000L;
	}

	public static long method_648() {
		return System.nanoTime();
	}

	public static class_158 method_668() {
		return OS;
	}

	/** OperatingSystem: the stand-in logs what it was asked to open. */
	public static class class_158 {
		public void method_670(String uri) {
			Log.info("url", "open " + uri);
		}

		public void method_673(URI uri) {
			method_670(uri.toString());
		}
	}
}
