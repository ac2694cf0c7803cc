// Stand-in for Minecraft's GameOptions (yarn net.minecraft.client.option.GameOptions): the options the mod touches, kept in <gameDir>/options.txt.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import net.minecraft.stub.Log;

public class class_315 {
	public List<String> resourcePacks = new ArrayList<>();
	private final class_310 client;
	private final File optionsFile;
	private final class_7172<Boolean> fullscreen;
	private final class_7172<Boolean> enableVsync;
	private final class_7172<Integer> maxFps;
	private final class_7172<Integer> guiScale;
	private final class_7172<Double> gamma;
	private final class_7172<Integer> fov;
	private final class_7172<Integer> viewDistance;
	private final class_7172<Double> mouseSensitivity;
	private final Map<class_3419, class_7172<Double>> soundVolumes = new EnumMap<>(class_3419.class);
	private final Map<class_7172<?>, Function<String, ?>> parsers = new LinkedHashMap<>();

	public class_315(class_310 client, File optionsFile) {
		this.client = client;
		this.optionsFile = optionsFile;
		fullscreen = add(new class_7172<>("fullscreen", false, v -> {
			if (client.method_22683().isFullscreen() != v) client.method_22683().toggleFullscreen();
		}), Boolean::valueOf);
		enableVsync = add(new class_7172<>("enableVsync", true, v -> client.method_22683().setVsync(v)), Boolean::valueOf);
		maxFps = add(new class_7172<>("maxFps", 120, v -> {}), Integer::valueOf);
		guiScale = add(new class_7172<>("guiScale", 0, v -> client.method_15993()), Integer::valueOf);
		gamma = add(new class_7172<>("gamma", 0.5, v -> {}), Double::valueOf);
		fov = add(new class_7172<>("fov", 70, v -> {}), Integer::valueOf);
		viewDistance = add(new class_7172<>("renderDistance", 12, v -> {}), Integer::valueOf);
		mouseSensitivity = add(new class_7172<>("mouseSensitivity", 0.5, v -> {}), Double::valueOf);
		for (class_3419 c : class_3419.values())
			soundVolumes.put(c, add(new class_7172<>("soundCategory_" + c.getName(), 1.0, v -> {}), Double::valueOf));
		load();
	}

	private <T> class_7172<T> add(class_7172<T> option, Function<String, T> parser) {
		parsers.put(option, parser);
		return option;
	}

	public class_7172<Boolean> method_42447() {
		return fullscreen;
	}

	public class_7172<Boolean> method_42433() {
		return enableVsync;
	}

	public class_7172<Integer> method_42524() {
		return maxFps;
	}

	public class_7172<Integer> method_42474() {
		return guiScale;
	}

	public class_7172<Double> method_42473() {
		return gamma;
	}

	public class_7172<Integer> method_41808() {
		return fov;
	}

	public class_7172<Integer> method_42503() {
		return viewDistance;
	}

	public class_7172<Double> method_42495() {
		return mouseSensitivity;
	}

	public class_7172<Double> method_45578(class_3419 category) {
		return soundVolumes.get(category);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void load() {
		if (!optionsFile.exists()) return;
		try {
			for (String line : Files.readAllLines(optionsFile.toPath(), StandardCharsets.UTF_8)) {
				int i = line.indexOf(':');
				if (i < 0) continue;
				String key = line.substring(0, i), value = line.substring(i + 1);
				try {
					if (key.equals("resourcePacks")) {
						resourcePacks.clear();
						JsonParser.parseString(value).getAsJsonArray().forEach(e -> resourcePacks.add(e.getAsString()));
					}
					for (Map.Entry<class_7172<?>, Function<String, ?>> e : parsers.entrySet())
						if (e.getKey().key().equals(key)) ((class_7172) e.getKey()).load(e.getValue().apply(value));
				} catch (RuntimeException e) {
					Log.info("options", "bad value " + line);
				}
			}
			Log.info("options", "loaded " + optionsFile.getName());
		} catch (IOException e) {
			Log.info("options", "cannot read " + optionsFile + ": " + e);
		}
	}

	/**
	 * Writes only the options this stub declares plus resourcePacks, each as key:value. Vanilla's
	 * save writes its whole option set, so any other key read from options.txt is lost on the next
	 * save here.
	 */
	public void method_1640() {
		StringBuilder sb = new StringBuilder();
		for (class_7172<?> o : parsers.keySet()) sb.append(o.key()).append(':').append(o.method_41753()).append('\n');
		sb.append("resourcePacks:").append(new Gson().toJson(resourcePacks)).append('\n');
		try {
			Files.writeString(optionsFile.toPath(), sb, StandardCharsets.UTF_8);
			Log.info("options", "saved " + optionsFile.getName());
		} catch (IOException e) {
			Log.info("options", "cannot write " + optionsFile + ": " + e);
		}
	}

	public void method_49598(class_3283 manager) {
		List<String> before = new ArrayList<>(resourcePacks);
		resourcePacks.clear();
		resourcePacks.addAll(manager.getEnabledIds());
		method_1640();
		if (!before.equals(resourcePacks)) client.reloadResources();
	}
}
