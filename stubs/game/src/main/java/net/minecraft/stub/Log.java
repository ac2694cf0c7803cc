// Stand-in (not Minecraft): the one log of the stand-in client and server; each line "[topic] text" on standard output.
package net.minecraft.stub;

public final class Log {
	private Log() {}

	public static synchronized void info(String topic, String text) {
		System.out.println("[" + topic + "] " + text);
		System.out.flush();
	}
}
