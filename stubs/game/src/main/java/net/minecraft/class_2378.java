// Stand-in for Minecraft's Registry (yarn net.minecraft.registry.Registry): id -> value, with references.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public interface class_2378<T> {
	/** Stand-in internal: adds the entry, returns its reference. */
	class_6880.class_6883<T> stubAdd(class_2960 id, T value);

	@Nullable
	class_6880.class_6883<T> stubEntry(class_2960 id);

	@Nullable
	class_2960 method_10221(T value);

	@Nullable
	default T method_10223(class_2960 id) {
		class_6880.class_6883<T> entry = stubEntry(id);
		return entry == null ? null : entry.comp_349();
	}

	static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T entry) {
		return registry.stubAdd(id, entry);
	}

	static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
		registry.stubAdd(id, entry);
		return entry;
	}
}
