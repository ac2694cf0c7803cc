// Stand-in for Minecraft's ResourcePackCompatibility (yarn net.minecraft.resource.ResourcePackCompatibility): a pack's format against the game's (34 for 1.21.1).
package net.minecraft;

public enum class_3281 {
	TOO_OLD("old"),
	TOO_NEW("new"),
	COMPATIBLE("compatible");

	/** Pack formats of Minecraft 1.21.1: resource packs and data packs. */
	public static final int RESOURCE_FORMAT = 34;
	public static final int DATA_FORMAT = 48;

	private final class_2561 notification;
	private final class_2561 confirmMessage;

	class_3281(String translationSuffix) {
		this.notification = class_2561.method_43471("pack.incompatible." + translationSuffix);
		this.confirmMessage = class_2561.method_43471("pack.incompatible.confirm." + translationSuffix);
	}

	public boolean method_14437() {
		return this == COMPATIBLE;
	}

	public static class_3281 from(int packFormat, int currentFormat) {
		if (packFormat < currentFormat) return TOO_OLD;
		if (packFormat > currentFormat) return TOO_NEW;
		return COMPATIBLE;
	}

	public class_2561 getNotification() {
		return this.notification;
	}

	public class_2561 getConfirmMessage() {
		return this.confirmMessage;
	}
}
