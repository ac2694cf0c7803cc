// Stand-in for Minecraft's RegistryEntry (yarn net.minecraft.registry.entry.RegistryEntry): a holder of a registered value.
package net.minecraft;

public interface class_6880<T> {
	/** value() */
	T comp_349();

	default T value() {
		return comp_349();
	}

	/** of(value): a direct entry, registered nowhere. */
	static <T> class_6880<T> method_40223(T value) {
		return () -> value;
	}

	/** Reference: an entry registered under an id. */
	class class_6883<T> implements class_6880<T> {
		private final class_2960 id;
		private final T value;

		public class_6883(class_2960 id, T value) {
			this.id = id;
			this.value = value;
		}

		@Override
		public T comp_349() {
			return value;
		}

		public class_2960 stubId() {
			return id;
		}

		@Override
		public String toString() {
			return "Reference{" + id + "=" + value + "}";
		}
	}
}
