// Stand-in for Iris's API config: whether shaders are on.
package net.irisshaders.iris.api.v0;

public final class IrisApiConfig {
	private boolean enabled = true;

	public boolean areShadersEnabled() {
		return enabled;
	}

	public void setShadersEnabled(boolean enabled) {
		// Only kept in memory here; Iris itself also saves this setting to its config file.
		this.enabled = enabled;
		System.out.println("[iris] shaders " + (enabled ? "on" : "off"));
	}
}
