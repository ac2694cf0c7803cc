// Stand-in for Fabric Loader's MixinServiceKnotBootstrap: tells Mixin which service class hosts it.
package net.fabricmc.loader.impl.launch.knot;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public final class MixinServiceKnotBootstrap implements IMixinServiceBootstrap {
	@Override
	public String getName() {
		return "Knot";
	}

	@Override
	public String getServiceClassName() {
		return MixinServiceKnot.class.getName();
	}

	@Override
	public void bootstrap() {}
}
