// Stand-in for Fabric Loader's FabricLoaderImpl: set up by the launcher from --gameDir and the fabric.mod.json files it found.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
	/** Ids real Fabric always reports; fabric-api's stand-in ships in the game jar, so it counts as built in here. */
	public static final List<String> BUILTIN_MODS = List.of("minecraft", "java", "fabricloader", "fabric-api");
	public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

	private final Set<String> mods = new LinkedHashSet<>(BUILTIN_MODS);
	private Path gameDir = Path.of("run").toAbsolutePath();

	private FabricLoaderImpl() {}

	public synchronized void setup(Path gameDir, Collection<String> modIds) {
		this.gameDir = gameDir.toAbsolutePath().normalize();
		mods.addAll(modIds);
		getConfigDir();
	}

	@Override
	public Path getGameDir() {
		return gameDir;
	}

	@Override
	public Path getConfigDir() {
		Path dir = gameDir.resolve("config");
		try {
			Files.createDirectories(dir);
		} catch (IOException e) {
			throw new UncheckedIOException("cannot create " + dir, e);
		}
		return dir;
	}

	@Override
	public synchronized boolean isModLoaded(String id) {
		return mods.contains(id);
	}
}
