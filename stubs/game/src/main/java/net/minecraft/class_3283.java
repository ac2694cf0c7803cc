// Stand-in for Minecraft's ResourcePackManager (yarn net.minecraft.resource.ResourcePackManager): the built-in vanilla pack plus every folder/zip with a pack.mcmeta in <gameDir>/resourcepacks/.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.stub.Log;

import org.jetbrains.annotations.Nullable;

public class class_3283 {
	private final Path dir;
	private final boolean dataPacks;
	private Map<String, class_3288> profiles = new LinkedHashMap<>();
	/** Enabled packs, lowest priority first (vanilla at the bottom). */
	private List<class_3288> enabled = new ArrayList<>();

	public class_3283(Path resourcepacksDir) {
		this(resourcepacksDir, false);
	}

	private class_3283(Path dir, boolean dataPacks) {
		this.dir = dir;
		this.dataPacks = dataPacks;
	}

	/** A world's data packs ({@code <world>/datapacks}): format 48, vanilla's data may be disabled. */
	public static class_3283 forDataPacks(Path datapacksDir) {
		return new class_3283(datapacksDir, true);
	}

	public Path getDirectory() {
		return this.dir;
	}

	public void scanPacks() {
		List<String> ids = this.enabled.stream().map(class_3288::getId).toList();
		this.profiles = this.providePackProfiles();
		this.enabled = this.buildEnabledProfiles(ids);
		Log.info("resources", "scanned " + (this.dataPacks ? "data" : "resource") + " packs: " + String.join(", ", this.profiles.keySet()));
	}

	private Map<String, class_3288> providePackProfiles() {
		Map<String, class_3288> map = new LinkedHashMap<>();
		map.put("vanilla", new class_3288("vanilla", class_2561.method_43470("Default"),
				class_2561.method_43470(this.dataPacks ? "The default data for Minecraft" : "The default look and feel of Minecraft"),
				class_3281.COMPATIBLE, !this.dataPacks, false, false, null));
		try {
			Files.createDirectories(this.dir);
			try (Stream<Path> files = Files.list(this.dir)) {
				for (Path p : files.sorted().toList()) {
					class_3288 profile = readPack(p, this.dataPacks ? class_3281.DATA_FORMAT : class_3281.RESOURCE_FORMAT);
					if (profile != null) map.put(profile.getId(), profile);
				}
			}
		} catch (IOException e) {
			Log.info("resources", "cannot list " + this.dir + ": " + e.getMessage());
		}
		return map;
	}

	@Nullable
	private static class_3288 readPack(Path p, int currentFormat) {
		String name = p.getFileName().toString();
		boolean folder = Files.isDirectory(p);
		if (!folder && !name.toLowerCase().endsWith(".zip")) return null;
		try {
			JsonObject meta;
			if (folder) {
				Path mcmeta = p.resolve("pack.mcmeta");
				if (!Files.isRegularFile(mcmeta)) return null;
				try (Reader r = Files.newBufferedReader(mcmeta, StandardCharsets.UTF_8)) {
					meta = JsonParser.parseReader(r).getAsJsonObject();
				}
			} else {
				try (ZipFile zip = new ZipFile(p.toFile())) {
					ZipEntry e = zip.getEntry("pack.mcmeta");
					if (e == null) return null;
					try (InputStream in = zip.getInputStream(e); Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
						meta = JsonParser.parseReader(r).getAsJsonObject();
					}
				}
			}
			JsonObject pack = meta.getAsJsonObject("pack");
			int format = pack.get("pack_format").getAsInt();
			class_2561 description = class_2561.method_43470(descriptionText(pack.get("description")));
			return new class_3288("file/" + name, class_2561.method_43470(name), description, class_3281.from(format, currentFormat), false, false, true, p);
		} catch (Exception e) {
			Log.info("resources", "skipping pack " + name + ": bad pack.mcmeta (" + e.getMessage() + ")");
			return null;
		}
	}

	/**
	 * Flattens a JSON description to plain text from its text and extra fields only, so colours,
	 * formatting and other components are lost. Vanilla parses the description as a full styled
	 * text.
	 */
	private static String descriptionText(@Nullable JsonElement e) {
		if (e == null || e.isJsonNull()) return "";
		if (e.isJsonPrimitive()) return e.getAsString();
		StringBuilder sb = new StringBuilder();
		if (e.isJsonArray()) {
			for (JsonElement part : e.getAsJsonArray()) sb.append(descriptionText(part));
		} else if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("text")) sb.append(o.get("text").getAsString());
			if (o.has("extra")) sb.append(descriptionText(o.get("extra")));
		}
		return sb.toString();
	}

	private List<class_3288> buildEnabledProfiles(Collection<String> ids) {
		List<class_3288> list = new ArrayList<>();
		for (String id : new LinkedHashSet<>(ids)) {
			class_3288 profile = this.profiles.get(id);
			if (profile != null) list.add(profile);
		}
		for (class_3288 profile : this.profiles.values()) {
			if (profile.isRequired() && !list.contains(profile)) {
				if (profile.insertsAtTop()) list.add(profile);
				else list.add(0, profile);
			}
		}
		return list;
	}

	public void setEnabledProfiles(Collection<String> ids) {
		this.enabled = this.buildEnabledProfiles(ids);
	}

	public boolean enable(String id) {
		class_3288 profile = this.profiles.get(id);
		if (profile == null || this.enabled.contains(profile)) return false;
		List<class_3288> list = new ArrayList<>(this.enabled);
		list.add(profile);
		this.enabled = list;
		return true;
	}

	public boolean disable(String id) {
		class_3288 profile = this.profiles.get(id);
		if (profile == null || profile.isRequired() || !this.enabled.contains(profile)) return false;
		List<class_3288> list = new ArrayList<>(this.enabled);
		list.remove(profile);
		this.enabled = list;
		return true;
	}

	public Collection<class_3288> getProfiles() {
		return List.copyOf(this.profiles.values());
	}

	public Collection<String> getIds() {
		return List.copyOf(this.profiles.keySet());
	}

	public Collection<class_3288> getEnabledProfiles() {
		return List.copyOf(this.enabled);
	}

	public Collection<String> getEnabledIds() {
		return this.enabled.stream().map(class_3288::getId).toList();
	}

	@Nullable
	public class_3288 getProfile(String id) {
		return this.profiles.get(id);
	}

	public boolean hasProfile(String id) {
		return this.profiles.containsKey(id);
	}
}
