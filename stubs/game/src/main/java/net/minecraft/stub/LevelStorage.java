// Stand-in for Minecraft's LevelStorage (yarn net.minecraft.world.level.storage.LevelStorage): the save folders in <gameDir>/saves/, each described by a plain level.txt.
package net.minecraft.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.class_155;
import net.minecraft.class_1940;
import net.minecraft.class_34;

/**
 * One folder per world. {@code level.txt} (optional) holds {@code key=value} lines:
 * {@code name} (display name), {@code lastPlayed} (epoch milliseconds), {@code version} (game version name),
 * {@code gameMode}, {@code hardcore}, {@code cheats}, {@code broken=true} (the world cannot be loaded),
 * {@code dataPacks} (enabled data pack ids, lowest priority first, comma-separated; default {@code vanilla}).
 * Without it the world is named after its folder, last played when the folder was modified, of the current version.
 * {@code icon.png} (64x64) is its icon.
 */
public final class LevelStorage {
	public static final String LEVEL_FILE = "level.txt";
	private final Path savesDir;

	public LevelStorage(Path savesDir) {
		this.savesDir = savesDir;
	}

	public Path getSavesDir() {
		return this.savesDir;
	}

	public List<class_34> loadSummaries() {
		List<class_34> list = new ArrayList<>();
		if (!Files.isDirectory(this.savesDir)) return list;
		try (Stream<Path> dirs = Files.list(this.savesDir)) {
			for (Path dir : dirs.filter(Files::isDirectory).toList()) list.add(this.readSummary(dir));
		} catch (IOException e) {
			Log.info("world", "cannot list " + this.savesDir + ": " + e.getMessage());
		}
		Collections.sort(list);
		return list;
	}

	private class_34 readSummary(Path dir) {
		String folder = dir.getFileName().toString();
		Path icon = dir.resolve("icon.png");
		long modified;
		try {
			modified = Files.getLastModifiedTime(dir).toMillis();
		} catch (IOException e) {
			modified = -1L;
		}
		Map<String, String> kv;
		try {
			kv = readLevelFile(dir);
		} catch (IOException e) {
			Log.info("world", "cannot read " + folder + "/" + LEVEL_FILE + ": " + e.getMessage());
			return new class_34(null, "", folder, modified, icon);
		}
		long lastPlayed = modified;
		try {
			if (kv.containsKey("lastPlayed")) lastPlayed = Long.parseLong(kv.get("lastPlayed").trim());
		} catch (NumberFormatException e) {
			Log.info("world", folder + ": bad lastPlayed " + kv.get("lastPlayed"));
			kv.put("broken", "true");
		}
		String version = kv.getOrDefault("version", class_155.method_16673().method_48019());
		if (Boolean.parseBoolean(kv.get("broken"))) return new class_34(null, version, folder, lastPlayed, icon);
		class_1940 info = new class_1940(kv.getOrDefault("name", folder), kv.getOrDefault("gameMode", "Survival"),
				Boolean.parseBoolean(kv.get("hardcore")), Boolean.parseBoolean(kv.get("cheats")));
		return new class_34(info, version, folder, lastPlayed, icon);
	}

	private static Map<String, String> readLevelFile(Path dir) throws IOException {
		Map<String, String> kv = new LinkedHashMap<>();
		Path file = dir.resolve(LEVEL_FILE);
		if (!Files.exists(file)) return kv;
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			int i = line.indexOf('=');
			if (i > 0 && !line.startsWith("#")) kv.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
		}
		return kv;
	}

	private static void writeLevelFile(Path dir, Map<String, String> kv) throws IOException {
		StringBuilder sb = new StringBuilder();
		kv.forEach((k, v) -> sb.append(k).append('=').append(v).append('\n'));
		Files.writeString(dir.resolve(LEVEL_FILE), sb, StandardCharsets.UTF_8);
	}

	/** Makes a new save folder for a world with this display name; returns the folder name. */
	public String createWorld(String displayName) throws IOException {
		Files.createDirectories(this.savesDir);
		String base = displayName.replaceAll("[./\\\\\"<>|?*:\\u0000-\\u001f]", "_").trim();
		if (base.isEmpty()) base = "World";
		String folder = base;
		for (int i = 1; Files.exists(this.savesDir.resolve(folder)); i++) folder = base + " (" + i + ")";
		Path dir = Files.createDirectory(this.savesDir.resolve(folder));
		Map<String, String> kv = new LinkedHashMap<>();
		kv.put("name", displayName);
		kv.put("lastPlayed", Long.toString(System.currentTimeMillis()));
		kv.put("version", class_155.method_16673().method_48019());
		kv.put("gameMode", "Survival");
		writeLevelFile(dir, kv);
		Log.info("world", "created save " + folder);
		return folder;
	}

	/** What saving on entry does: the world was last played now, by this version. */
	public void markPlayed(String folder) {
		Path dir = this.savesDir.resolve(folder);
		try {
			Map<String, String> kv = readLevelFile(dir);
			kv.putIfAbsent("name", folder);
			kv.put("lastPlayed", Long.toString(System.currentTimeMillis()));
			kv.put("version", class_155.method_16673().method_48019());
			writeLevelFile(dir, kv);
		} catch (IOException e) {
			Log.info("world", "cannot save " + folder + ": " + e.getMessage());
		}
	}

	public List<String> getDataPacks(String folder) {
		try {
			String ids = readLevelFile(this.savesDir.resolve(folder)).getOrDefault("dataPacks", "vanilla");
			return ids.isBlank() ? List.of() : List.of(ids.split(","));
		} catch (IOException e) {
			return List.of("vanilla");
		}
	}

	public void setDataPacks(String folder, List<String> ids) {
		Path dir = this.savesDir.resolve(folder);
		try {
			Map<String, String> kv = readLevelFile(dir);
			kv.put("dataPacks", String.join(",", ids));
			writeLevelFile(dir, kv);
			Log.info("world", folder + " data packs: " + String.join(", ", ids));
		} catch (IOException e) {
			Log.info("world", "cannot save " + folder + ": " + e.getMessage());
		}
	}

	public void deleteWorld(String folder) throws IOException {
		Path dir = this.savesDir.resolve(folder);
		try (Stream<Path> walk = Files.walk(dir)) {
			for (Path p : walk.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
		}
		Log.info("world", "deleted save " + folder);
	}
}
