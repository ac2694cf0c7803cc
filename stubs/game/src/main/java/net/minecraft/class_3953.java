// Stand-in for Minecraft's WorldGenerationProgressTracker (yarn net.minecraft.server.WorldGenerationProgressTracker): how far the server has prepared the spawn area.
package net.minecraft;

public class class_3953 {
	private final int radius;
	private volatile int percentage;

	public class_3953(int radius) {
		this.radius = radius;
	}

	/** Stand-in: the integrated server reports its progress (0..100). */
	public void stubSetProgress(int percentage) {
		this.percentage = class_3532.method_15340(percentage, 0, 100);
	}

	public int method_17679() {
		return this.percentage;
	}
}
