// Stand-in for Minecraft's SoundEvents (yarn net.minecraft.sound.SoundEvents): the vanilla sounds the mod and the stand-ins use.
package net.minecraft;

public class class_3417 {
	public static final class_6880.class_6883<class_3414> field_15015 = register("ui.button.click");
	public static final class_6880.class_6883<class_3414> field_15129 = register("music.menu");

	private static class_6880.class_6883<class_3414> register(String name) {
		class_2960 id = class_2960.method_60656(name);
		return class_2378.method_47985(class_7923.field_41172, id, class_3414.method_47908(id));
	}
}
