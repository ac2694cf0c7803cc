// Stand-in for Fabric Loader's ModInitializer: the `main` entrypoint, called by the launcher once the mixins are set up.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
	void onInitialize();
}
