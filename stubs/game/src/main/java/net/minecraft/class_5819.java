// Stand-in for Minecraft's Random (yarn net.minecraft.util.math.random.Random): a plain pseudo-random source.
package net.minecraft;

public interface class_5819 {
	static class_5819 method_43047() {
		return method_43049(System.nanoTime() ^ Thread.currentThread().getId());
	}

	static class_5819 method_43049(long seed) {
		// Plain java.util.Random here; vanilla's seeded random throws if two threads draw from it
		// at once.
		java.util.Random r = new java.util.Random(seed);
		return new class_5819() {
			@Override public float method_43057() { return r.nextFloat(); }
			@Override public int method_43048(int bound) { return r.nextInt(bound); }
			@Override public double method_43058() { return r.nextDouble(); }
		};
	}

	/** nextFloat */
	float method_43057();

	/** nextInt(bound) */
	int method_43048(int bound);

	/** nextDouble */
	double method_43058();
}
