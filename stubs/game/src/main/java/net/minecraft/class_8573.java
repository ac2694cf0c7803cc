// Stand-in for Minecraft's WorldIcon (yarn net.minecraft.client.gui.screen.world.WorldIcon): a world's icon.png registered with the texture manager, else the unknown-server icon.
package net.minecraft;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.stub.Log;

import org.jetbrains.annotations.Nullable;

public class class_8573 implements AutoCloseable {
	private static final class_2960 UNKNOWN_SERVER_ID = class_2960.method_60656("textures/misc/unknown_server.png");
	private final class_1060 textureManager;
	private final class_2960 id;
	@Nullable private class_1043 texture;
	private boolean closed;

	private class_8573(class_1060 textureManager, class_2960 id) {
		this.textureManager = textureManager;
		this.id = id;
	}

	public static class_8573 forWorld(class_1060 textureManager, String worldName) {
		String path = worldName.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9/._-]", "_");
		// Minecraft puts a SHA-1 hash of the world name into this path; this stub uses the name's
		// hashCode in hex.
		return new class_8573(textureManager, class_2960.method_60656("worlds/" + path + "/" + Integer.toHexString(worldName.hashCode()) + "/icon"));
	}

	/** Loads {@code icon.png} if the world has one; a missing or unreadable icon leaves the unknown-server icon. */
	public void load(Path iconPath) {
		// Minecraft's load takes an already decoded image and throws once the icon is closed; this
		// stub reads the file itself and never checks closed.
		if (!Files.isRegularFile(iconPath)) {
			this.destroy();
			return;
		}
		try (InputStream in = Files.newInputStream(iconPath)) {
			class_1011 image = class_1011.method_4309(in);
			if (image.method_4307() != 64 || image.method_4323() != 64) {
				throw new IllegalStateException("must be 64x64, is " + image.method_4307() + "x" + image.method_4323());
			}
			this.texture = new class_1043(image);
			this.textureManager.method_4616(this.id, this.texture);
		} catch (Exception e) {
			Log.info("world", "invalid icon " + iconPath + ": " + e.getMessage());
			this.destroy();
		}
	}

	public void destroy() {
		if (this.texture != null) {
			this.textureManager.method_4615(this.id);
			this.texture = null;
		}
	}

	public class_2960 method_52201() {
		return this.texture != null ? this.id : UNKNOWN_SERVER_ID;
	}

	@Override
	public void close() {
		this.destroy();
		this.closed = true;
	}

	public boolean isClosed() {
		return this.closed;
	}
}
