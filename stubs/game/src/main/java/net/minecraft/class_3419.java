// Stand-in for Minecraft's SoundCategory (yarn net.minecraft.sound.SoundCategory): the categories the mod names.
package net.minecraft;

public enum class_3419 {
	field_15250("master"),
	field_15253("music"),
	field_15256("ambient");

	private final String name;

	class_3419(String name) {
		this.name = name;
	}

	/** Stand-in for getName(): "master", "music", "ambient". */
	public String getName() {
		return name;
	}
}
