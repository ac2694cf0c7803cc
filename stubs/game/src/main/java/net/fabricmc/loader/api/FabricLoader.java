// Stand-in for Fabric Loader's FabricLoader: the game and config directories and the set of loaded mod ids.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.loader.impl.FabricLoaderImpl;

/**
 * Only three methods of Fabric Loader's larger interface.
 */
public interface FabricLoader {
	static FabricLoader getInstance() {
		return FabricLoaderImpl.INSTANCE;
	}

	Path getGameDir();

	Path getConfigDir();

	boolean isModLoaded(String id);
}
