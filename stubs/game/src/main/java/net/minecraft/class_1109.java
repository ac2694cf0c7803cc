// Stand-in for Minecraft's PositionedSoundInstance (yarn net.minecraft.client.sound.PositionedSoundInstance): a sound to play once.
package net.minecraft;

public class class_1109 implements class_1113 {
	private final class_2960 id;
	private final class_3419 category;
	private final float volume;
	private final float pitch;

	/**
	 * Only id, category, volume and pitch are kept here; Minecraft also stores the repeat,
	 * attenuation, position and relative settings.
	 */
	public class_1109(class_2960 id, class_3419 category, float volume, float pitch, class_5819 random, boolean repeat,
			int repeatDelay, class_1113.class_1114 attenuationType, double x, double y, double z, boolean relative) {
		this.id = id;
		this.category = category;
		this.volume = volume;
		this.pitch = pitch;
	}

	public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) {
		return new class_1109(sound.value().getId(), class_3419.field_15250, 0.25f, pitch, class_5819.method_43047(), false, 0,
				class_1113.class_1114.field_5478, 0.0, 0.0, 0.0, true);
	}

	@Override
	public class_2960 getId() {
		return id;
	}

	@Override
	public class_3419 getCategory() {
		return category;
	}

	@Override
	public float getVolume() {
		return volume;
	}

	@Override
	public float getPitch() {
		return pitch;
	}
}
