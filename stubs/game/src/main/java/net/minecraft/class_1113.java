// Stand-in for Minecraft's SoundInstance (yarn net.minecraft.client.sound.SoundInstance): what the sound manager is asked to play.
package net.minecraft;

public interface class_1113 {
	class_2960 getId();

	class_3419 getCategory();

	float getVolume();

	float getPitch();

	enum class_1114 {
		field_5478
	}
}
