// Stand-in for Minecraft's SoundManager (yarn net.minecraft.client.sound.SoundManager): logs what it is asked to play, at the options' volumes.
package net.minecraft;

import java.util.Locale;

import net.minecraft.stub.Log;

public class class_1144 {
	private final class_315 options;

	public class_1144(class_315 options) {
		this.options = options;
	}

	public void method_4873(class_1113 sound) {
		float v = sound.getVolume() * volume(sound.getCategory());
		Log.info("sound", String.format(Locale.ROOT, "play %s volume=%.2f pitch=%.2f%s", sound.getId(), sound.getVolume(),
				sound.getPitch(), v <= 0f ? " (muted)" : ""));
	}

	/** Stand-in: the category's volume as heard (times the master volume). */
	public float volume(class_3419 category) {
		float master = options.method_45578(class_3419.field_15250).method_41753().floatValue();
		return category == class_3419.field_15250 ? master
				: master * options.method_45578(category).method_41753().floatValue();
	}
}
