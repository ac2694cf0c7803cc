// Stand-in (not Minecraft) for MusicTracker: each tick asks the client which music to play and logs when it starts, changes or stops.
package net.minecraft.stub;

import java.util.Objects;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5195;

public final class MusicTracker {
	private final class_310 client;
	private class_2960 current;

	public MusicTracker(class_310 client) {
		this.client = client;
	}

	public void tick() {
		class_5195 music = client.method_1544();
		class_2960 id = music == null ? null : music.method_27279().value().getId();
		if (Objects.equals(id, current) || id != null && current != null && !music.shouldReplaceCurrentMusic()) return;
		if (current != null) Log.info("music", "stop " + current);
		if (id != null) Log.info("music", "play " + id);
		current = id;
	}
}
