// Stand-in for Minecraft's ServerMetadata (yarn net.minecraft.server.ServerMetadata): only its Players record.
package net.minecraft;

import java.util.List;

public final class class_2926 {
	private class_2926() {}

	public record class_2927(int comp_1279, int comp_1280, List<String> comp_1281) {}
}
