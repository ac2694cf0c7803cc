// Stand-in for Mojang's RenderSystem (com.mojang.blaze3d.systems.RenderSystem): keeps the shader colour and blend state; draws nothing.
package com.mojang.blaze3d.systems;

import org.lwjgl.glfw.GLFW;

public final class RenderSystem {
	private static final float[] shaderColor = {1f, 1f, 1f, 1f};
	private static boolean blend;

	private RenderSystem() {}

	public static void setShaderColor(float red, float green, float blue, float alpha) {
		shaderColor[0] = red;
		shaderColor[1] = green;
		shaderColor[2] = blue;
		shaderColor[3] = alpha;
	}

	public static float[] getShaderColor() {
		return shaderColor;
	}

	public static void enableBlend() {
		blend = true;
	}

	public static void disableBlend() {
		blend = false;
	}

	public static boolean stubBlend() {
		return blend;
	}

	public static void defaultBlendFunc() {
	}

	public static void blendFunc(int srcFactor, int dstFactor) {
	}

	public static void enableDepthTest() {
	}

	public static void disableDepthTest() {
	}

	public static void depthMask(boolean mask) {
	}

	public static void clearColor(float red, float green, float blue, float alpha) {
	}

	public static void clear(int mask, boolean getError) {
	}

	public static void assertOnRenderThread() {
	}

	/** The end of a frame (Window.swapBuffers calls it): polls the window's events (there is no GL context to swap)
	 *  and closes DrawContext's frame record. */
	public static void flipFrame(long window) {
		if (window != 0L) GLFW.glfwPollEvents();
		net.minecraft.class_332.stubBeginFrame();
	}
}
