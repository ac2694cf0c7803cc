// Stand-in for VotiveOptimizer's AtlasFixConfig: its own rule, every pack named Votive_*, so a run tells it from the fallback list.
package ignis.votiveoptimizer.core;

public final class AtlasFixConfig {
	private AtlasFixConfig() {}

	public static boolean isRequiredPack(String id) {
		return id.startsWith("file/Votive_");
	}
}
