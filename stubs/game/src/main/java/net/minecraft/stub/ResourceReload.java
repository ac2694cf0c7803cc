// Stand-in (not Minecraft) for a resource reload (ResourceReload): progress rises to 1 over two seconds.
package net.minecraft.stub;

import java.util.Collection;

public final class ResourceReload {
	private static final long DURATION_MS = 2000L;
	private final long start = System.nanoTime();

	public ResourceReload(Collection<String> packs) {
		Log.info("resources", "reload started, packs: " + String.join(", ", packs));
	}

	public float getProgress() {
		return Math.min(1f, (System.nanoTime() - start) / 1_000_000f / DURATION_MS);
	}

	public boolean isComplete() {
		return getProgress() >= 1f;
	}
}
