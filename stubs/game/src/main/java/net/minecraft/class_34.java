// Stand-in for Minecraft's LevelSummary (yarn net.minecraft.world.level.storage.LevelSummary): what the world list knows of one save folder.
package net.minecraft;

import java.nio.file.Path;

import org.jetbrains.annotations.Nullable;

public class class_34 implements Comparable<class_34> {
	@Nullable private final class_1940 levelInfo;
	private final String versionName;
	private final String name;
	private final long lastPlayed;
	private final Path iconPath;

	/** {@code levelInfo} is null when the world's data cannot be read (vanilla's RecoveryWarning summary). */
	public class_34(@Nullable class_1940 levelInfo, String versionName, String name, long lastPlayed, Path iconPath) {
		this.levelInfo = levelInfo;
		this.versionName = versionName;
		this.name = name;
		this.lastPlayed = lastPlayed;
		this.iconPath = iconPath;
	}

	/** The save folder's name. */
	public String getName() {
		return this.name;
	}

	public String method_252() {
		// Only a missing level info leads to the save folder name here; the stub has no other
		// fallback for an empty level name.
		return this.levelInfo == null || this.levelInfo.getLevelName().isEmpty() ? this.name : this.levelInfo.getLevelName();
	}

	public Path getIconPath() {
		return this.iconPath;
	}

	public long method_249() {
		return this.lastPlayed;
	}

	@Nullable
	public class_1940 method_35505() {
		return this.levelInfo;
	}

	public class_5250 method_258() {
		return this.versionName.isEmpty() ? class_2561.method_43471("selectWorld.versionUnknown") : class_2561.method_43470(this.versionName);
	}

	public String getVersionName() {
		return this.versionName;
	}

	public boolean isUnavailable() {
		// Only missing level info counts as unavailable in this stub, whereas vanilla also treats
		// a locked world or one that needs conversion as unavailable.
		return this.levelInfo == null;
	}

	public boolean isSelectable() {
		return !this.isUnavailable();
	}

	public boolean isEditable() {
		return !this.isUnavailable();
	}

	public boolean isRecreatable() {
		return !this.isUnavailable();
	}

	public boolean isDeletable() {
		return true;
	}

	public class_2561 getSelectWorldText() {
		return class_2561.method_43471("selectWorld.select");
	}

	public class_2561 method_27429() {
		// The stub builds literal English text, where vanilla's details use translated game-mode
		// and cheats keys with colours.
		if (this.levelInfo == null) return class_2561.method_43470("Failed to load world summary");
		String mode = this.levelInfo.isHardcore() ? "Hardcore" : this.levelInfo.getGameMode();
		String details = mode + (this.levelInfo.areCommandsAllowed() ? ", Cheats" : "") + ", " + this.method_258().getString();
		return class_2561.method_43470(details);
	}

	@Override
	public int compareTo(class_34 other) {
		if (this.lastPlayed != other.lastPlayed) return this.lastPlayed < other.lastPlayed ? 1 : -1;
		return this.name.compareTo(other.name);
	}
}
