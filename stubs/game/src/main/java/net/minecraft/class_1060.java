// Stand-in for Minecraft's TextureManager (yarn net.minecraft.client.texture.TextureManager): id -> texture, logs what it registers and releases.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.stub.Log;

import org.jetbrains.annotations.Nullable;

public class class_1060 implements AutoCloseable {
	private final Map<class_2960, class_1044> textures = new LinkedHashMap<>();
	private final class_3300 resourceContainer;

	public class_1060(class_3300 resourceManager) {
		this.resourceContainer = resourceManager;
	}

	public class_1060() {
		this(new class_3300() {});
	}

	/** registerTexture: loads it (load(ResourceManager)), replaces and closes an older one under the same id */
	public void method_4616(class_2960 id, class_1044 texture) {
		try {
			texture.method_4625(resourceContainer);
		} catch (Exception e) {
			Log.info("texture", "failed " + id + ": " + e);
		}
		class_1044 old;
		synchronized (textures) {
			old = textures.put(id, texture);
		}
		Log.info("texture", "register " + id + (old != null && old != texture ? " (replaced)" : ""));
		if (old != null && old != texture) old.close();
	}

	/** destroyTexture */
	public void method_4615(class_2960 id) {
		class_1044 old;
		synchronized (textures) {
			old = textures.remove(id);
		}
		if (old != null) {
			old.close();
			Log.info("texture", "release " + id);
		}
	}

	/** getTexture: the registered texture, or null (the stand-in loads nothing lazily) */
	@Nullable
	public class_1044 method_4619(class_2960 id) {
		synchronized (textures) {
			return textures.get(id);
		}
	}

	public boolean stubHas(class_2960 id) {
		synchronized (textures) {
			return textures.containsKey(id);
		}
	}

	/** Number of live textures. */
	public int stubCount() {
		synchronized (textures) {
			return textures.size();
		}
	}

	/** Live texture ids, in registration order. */
	public List<class_2960> stubIds() {
		synchronized (textures) {
			return new ArrayList<>(textures.keySet());
		}
	}

	@Override
	public void close() {
		for (class_2960 id : stubIds()) method_4615(id);
	}
}
