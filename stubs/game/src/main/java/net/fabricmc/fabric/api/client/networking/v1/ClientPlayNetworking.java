// Stand-in for Fabric API's ClientPlayNetworking: payload receivers, and sending over the stand-in play connection.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.stub.net.PlayConnection;

public final class ClientPlayNetworking {
	private static final Map<String, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

	private ClientPlayNetworking() {}

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
		String id = type.toString();
		if (!PayloadTypeRegistry.playS2C().stubHas(id)) {
			throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + id + "\" for S2C");
		}
		return RECEIVERS.putIfAbsent(id, handler) == null;
	}

	/**
	 * Fabric API also requires the server to have announced this channel; here local registration
	 * and an open connection suffice.
	 */
	public static boolean canSend(class_8710.class_9154<?> type) {
		PlayConnection conn = connection();
		return conn != null && conn.isOpen() && PayloadTypeRegistry.playC2S().stubHas(type.toString());
	}

	public static void send(class_8710 payload) {
		PlayConnection conn = connection();
		if (conn == null) throw new IllegalStateException("Cannot send packets when not in game!");
		conn.sendPacket(payload);
	}

	/** Stand-in: hands a decoded incoming payload to its receiver (on the calling, i.e. network, thread); false if none. */
	@SuppressWarnings("unchecked")
	public static boolean stubReceive(class_8710 payload) {
		PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().toString());
		if (handler == null) return false;
		class_310 client = class_310.method_1551();
		handler.receive(payload, () -> client);
		return true;
	}

	private static PlayConnection connection() {
		class_310 client = class_310.method_1551();
		return client == null ? null : client.stubConnection;
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	/**
	 * Offers only client() here; Fabric API's context also gives the player and a response sender.
	 */
	public interface Context {
		class_310 client();
	}
}
