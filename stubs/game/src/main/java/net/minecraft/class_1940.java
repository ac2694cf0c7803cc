// Stand-in for Minecraft's LevelInfo (yarn net.minecraft.world.level.LevelInfo): a world's name, game mode and hardcore/cheats flags.
package net.minecraft;

public final class class_1940 {
	private final String name;
	private final String gameMode;
	private final boolean hardcore;
	private final boolean allowCommands;

	public class_1940(String name, String gameMode, boolean hardcore, boolean allowCommands) {
		this.name = name;
		this.gameMode = gameMode;
		this.hardcore = hardcore;
		this.allowCommands = allowCommands;
	}

	public String getLevelName() {
		return this.name;
	}

	/**
	 * Returns a plain string here; Minecraft's LevelInfo returns a GameMode enum.
	 */
	public String getGameMode() {
		return this.gameMode;
	}

	public boolean isHardcore() {
		return this.hardcore;
	}

	public boolean areCommandsAllowed() {
		return this.allowCommands;
	}
}
