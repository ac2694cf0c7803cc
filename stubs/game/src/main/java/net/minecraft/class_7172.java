// Stand-in for Minecraft's SimpleOption (yarn net.minecraft.client.option.SimpleOption): a named value with a change callback.
package net.minecraft;

import java.util.function.Consumer;

import net.minecraft.stub.Log;

public final class class_7172<T> {
	private final String key;
	private final Consumer<T> changeCallback;
	private T value;

	public class_7172(String key, T defaultValue, Consumer<T> changeCallback) {
		this.key = key;
		this.value = defaultValue;
		this.changeCallback = changeCallback;
	}

	public T method_41753() {
		return value;
	}

	public void method_41748(T value) {
		// Unlike vanilla, the value is not validated against the option's allowed values.
		if (value == null || value.equals(this.value)) return;
		this.value = value;
		Log.info("options", key + " = " + value);
		changeCallback.accept(value);
	}

	/** Stand-in: option key as in options.txt. */
	public String key() {
		return key;
	}

	/** Stand-in: sets the value read from options.txt, without the change callback. */
	public void load(T value) {
		if (value != null) this.value = value;
	}
}
