// Stand-in for Fabric API's PayloadTypeRegistry: records the codec of each custom payload id, per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Play phase only; Fabric API also has configuration-phase registries.
 */
public final class PayloadTypeRegistry<B extends class_2540> {
	private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>();
	private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>();

	private final Map<String, class_9139<? super B, ? extends class_8710>> codecs = new ConcurrentHashMap<>();

	private PayloadTypeRegistry() {}

	public static PayloadTypeRegistry<class_9129> playC2S() {
		return PLAY_C2S;
	}

	public static PayloadTypeRegistry<class_9129> playS2C() {
		return PLAY_S2C;
	}

	/**
	 * Returns nothing here, whereas Fabric API's register returns the payload type.
	 */
	public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
		if (codecs.putIfAbsent(id.toString(), codec) != null) {
			throw new IllegalArgumentException("Packet type " + id + " is already registered!");
		}
	}

	/** Stand-in: whether a codec is registered for this id ("namespace:path"). */
	public boolean stubHas(String id) {
		return codecs.containsKey(id);
	}

	/** Stand-in: encodes the payload with its registered codec into a fresh RegistryByteBuf; returns the bytes. */
	@SuppressWarnings("unchecked")
	public byte[] stubEncode(class_8710 payload) {
		String id = payload.method_56479().toString();
		class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) codecs.get(id);
		if (codec == null) throw new IllegalArgumentException("Payload type " + id + " is not registered");
		class_9129 buf = new class_9129();
		codec.encode(buf, payload);
		return buf.stubReadableCopy();
	}

	/** Stand-in: decodes bytes with the codec registered for the id; null when none is. */
	@SuppressWarnings("unchecked")
	public class_8710 stubDecode(String id, byte[] data) {
		class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) codecs.get(id);
		return codec == null ? null : codec.decode(new class_9129(data));
	}
}
