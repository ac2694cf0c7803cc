// Stand-in for Minecraft's RenderTickCounter (yarn net.minecraft.client.render.RenderTickCounter): frame timing handed to HUD callbacks.
package net.minecraft;

public interface class_9779 {
	/** Stand-in for getLastFrameDuration(): the last frame's length in ticks. */
	float getLastFrameDuration();

	/** Stand-in for getTickDelta(boolean): progress into the current tick, 0..1. */
	float getTickDelta(boolean ignoreFreeze);
}
