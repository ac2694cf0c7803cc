// Stand-in for Minecraft's MusicSound (yarn net.minecraft.sound.MusicSound): which music to play and how.
package net.minecraft;

public class class_5195 {
	private final class_6880<class_3414> sound;
	private final int minDelay;
	private final int maxDelay;
	private final boolean replaceCurrentMusic;

	public class_5195(class_6880<class_3414> sound, int minDelay, int maxDelay, boolean replaceCurrentMusic) {
		this.sound = sound;
		this.minDelay = minDelay;
		this.maxDelay = maxDelay;
		this.replaceCurrentMusic = replaceCurrentMusic;
	}

	public class_6880<class_3414> method_27279() {
		return sound;
	}

	public int getMinDelay() {
		return minDelay;
	}

	public int getMaxDelay() {
		return maxDelay;
	}

	public boolean shouldReplaceCurrentMusic() {
		return replaceCurrentMusic;
	}
}
