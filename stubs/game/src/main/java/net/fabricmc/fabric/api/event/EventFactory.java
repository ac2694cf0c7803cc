// Stand-in for Fabric API's EventFactory: array-backed events whose invoker is rebuilt on each register.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.function.Function;

public final class EventFactory {
	private EventFactory() {}

	public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
		return new ArrayBacked<>(type, invokerFactory);
	}

	public static <T> Event<T> createArrayBacked(Class<? super T> type, T emptyInvoker, Function<T[], T> invokerFactory) {
		return createArrayBacked(type, listeners -> listeners.length == 0 ? emptyInvoker
				: listeners.length == 1 ? listeners[0] : invokerFactory.apply(listeners));
	}

	/**
	 * Unlike Fabric API's events, this stub has no phases: listeners run only in registration
	 * order.
	 */
	private static final class ArrayBacked<T> extends Event<T> {
		private final Function<T[], T> factory;
		private T[] listeners;

		@SuppressWarnings("unchecked")
		ArrayBacked(Class<? super T> type, Function<T[], T> factory) {
			this.factory = factory;
			this.listeners = (T[]) Array.newInstance(type, 0);
			this.invoker = factory.apply(listeners);
		}

		@Override
		public synchronized void register(T listener) {
			if (listener == null) throw new NullPointerException("listener");
			listeners = Arrays.copyOf(listeners, listeners.length + 1);
			listeners[listeners.length - 1] = listener;
			invoker = factory.apply(listeners);
		}
	}
}
