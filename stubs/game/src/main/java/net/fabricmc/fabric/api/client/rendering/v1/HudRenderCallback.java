// Stand-in for Fabric API's HudRenderCallback: fired each frame while in a world, before the screen is drawn.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@FunctionalInterface
public interface HudRenderCallback {
	Event<HudRenderCallback> EVENT = EventFactory.createArrayBacked(HudRenderCallback.class, listeners -> (ctx, counter) -> {
		for (HudRenderCallback l : listeners) l.onHudRender(ctx, counter);
	});

	void onHudRender(class_332 drawContext, class_9779 tickCounter);
}
