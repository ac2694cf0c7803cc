// Stand-in (not Minecraft) for MusicTracker: each tick asks the client which music to play and logs when it starts, changes or stops,
// with the file that the event's sounds.json names (as the sound manager would resolve it), or that it is missing.
package net.minecraft.stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
		if (id != null) Log.info("music", "play " + id + " (" + file(id) + ")");
		current = id;
	}

	/** The event's first sound in assets/NS/sounds.json, as the file assets/NS/sounds/PATH.ogg. */
	private static String file(class_2960 event) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		String json = "assets/" + event.method_12836() + "/sounds.json";
		try (InputStream in = loader.getResourceAsStream(json)) {
			if (in == null) return "no " + json;
			JsonObject entry = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject(event.method_12832());
			if (entry == null) return "not in " + json;
			JsonElement sound = entry.getAsJsonArray("sounds").get(0);
			class_2960 name = class_2960.method_60654(sound.isJsonObject() ? sound.getAsJsonObject().get("name").getAsString() : sound.getAsString());
			String path = "assets/" + name.method_12836() + "/sounds/" + name.method_12832() + ".ogg";
			return (loader.getResource(path) != null ? "" : "missing ") + path;
		} catch (IOException | RuntimeException e) {
			return "bad " + json + ": " + e;
		}
	}
}
