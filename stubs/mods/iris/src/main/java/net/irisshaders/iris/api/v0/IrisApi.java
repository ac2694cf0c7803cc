// Stand-in for Iris's public API v0: the shaders switch (kept in memory, logged) and its shader-pack screen.
package net.irisshaders.iris.api.v0;

import net.irisshaders.iris.gui.screen.ShaderPackScreen;
import net.minecraft.class_437;

public final class IrisApi {
	private static final IrisApi INSTANCE = new IrisApi();
	private final IrisApiConfig config = new IrisApiConfig();

	public static IrisApi getInstance() {
		return INSTANCE;
	}

	public IrisApiConfig getConfig() {
		return config;
	}

	public Object openMainIrisScreenObj(Object parent) {
		return new ShaderPackScreen((class_437) parent);
	}
}
