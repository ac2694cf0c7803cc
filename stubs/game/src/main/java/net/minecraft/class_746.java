// Stand-in for Minecraft's ClientPlayerEntity (yarn net.minecraft.client.network.ClientPlayerEntity): a name and whether it is alive.
package net.minecraft;

public class class_746 {
	private final String name;
	private boolean dead;

	public class_746(String name) {
		this.name = name;
	}

	public String stubName() {
		return name;
	}

	public boolean isDead() {
		return dead;
	}

	/** Stand-in: the player dies (console `die`). */
	public void stubKill() {
		dead = true;
	}

	/** Stand-in for requestRespawn(): alive again. */
	public void requestRespawn() {
		// Revives at once here; vanilla only asks the server to respawn.
		dead = false;
	}
}
