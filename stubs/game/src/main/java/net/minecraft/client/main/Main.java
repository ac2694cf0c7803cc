// Stand-in for Minecraft's client main (net.minecraft.client.main.Main): reads the launch arguments, creates the client and runs it.
package net.minecraft.client.main;

import java.nio.file.Path;

import net.minecraft.class_310;
import net.minecraft.stub.Log;

public class Main {
	public static void main(String[] args) {
		// Vanilla defaults to the current directory, and to "Player" with a number appended.
		String gameDir = "run", username = "Player";
		int width = 854, height = 480;
		for (int i = 0; i + 1 < args.length; i++) {
			switch (args[i]) {
				case "--gameDir" -> gameDir = args[++i];
				case "--username" -> username = args[++i];
				case "--width" -> width = Integer.parseInt(args[++i]);
				case "--height" -> height = Integer.parseInt(args[++i]);
				default -> {}
			}
		}
		try {
			new class_310(Path.of(gameDir), username, width, height).run();
		} catch (Throwable t) {
			Log.info("client", "crashed: " + t);
			t.printStackTrace();
			System.exit(1);
		}
		System.exit(0);
	}
}
