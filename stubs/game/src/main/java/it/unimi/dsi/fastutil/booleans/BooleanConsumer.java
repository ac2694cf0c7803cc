// Stand-in for fastutil's BooleanConsumer (it.unimi.dsi.fastutil.booleans), which Minecraft's confirm screens take.
package it.unimi.dsi.fastutil.booleans;

import java.util.function.Consumer;

@FunctionalInterface
public interface BooleanConsumer extends Consumer<Boolean> {
	void accept(boolean t);

	@Override
	default void accept(Boolean t) {
		this.accept(t.booleanValue());
	}
}
