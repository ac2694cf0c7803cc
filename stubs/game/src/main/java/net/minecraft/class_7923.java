// Stand-in for Minecraft's Registries (yarn net.minecraft.registry.Registries): the registries the mod and stand-ins use.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_7923 {
	/**
	 * Only the sound event registry exists in this stub, while Minecraft's Registries holds many
	 * more.
	 */
	public static final class_2378<class_3414> field_41172 = new Simple<>("sound_event");

	private class_7923() {}

	private static final class Simple<T> implements class_2378<T> {
		private final String name;
		private final Map<class_2960, class_6880.class_6883<T>> entries = new LinkedHashMap<>();

		Simple(String name) {
			this.name = name;
		}

		@Override
		public synchronized class_6880.class_6883<T> stubAdd(class_2960 id, T value) {
			if (entries.containsKey(id)) throw new IllegalStateException("Duplicate " + name + " id: " + id);
			class_6880.class_6883<T> ref = new class_6880.class_6883<>(id, value);
			entries.put(id, ref);
			return ref;
		}

		@Override
		public synchronized class_6880.class_6883<T> stubEntry(class_2960 id) {
			return entries.get(id);
		}

		@Override
		public synchronized class_2960 method_10221(T value) {
			for (class_6880.class_6883<T> ref : entries.values()) if (ref.comp_349() == value) return ref.stubId();
			return null;
		}

		@Override
		public String toString() {
			return "Registry[" + name + "]";
		}
	}
}
