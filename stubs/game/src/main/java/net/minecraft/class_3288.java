// Stand-in for Minecraft's ResourcePackProfile (yarn net.minecraft.resource.ResourcePackProfile): one pack found by the pack manager (id, name, description, format, where it lives).
package net.minecraft;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.jetbrains.annotations.Nullable;

public class class_3288 {
	private final String id;
	private final class_2561 displayName;
	private final class_2561 description;
	private final class_3281 compatibility;
	private final boolean required;
	private final boolean pinned;
	private final boolean top;
	@Nullable private final Path path;

	/** {@code top}: inserted at the top of the enabled list (file packs), else at the bottom (vanilla). */
	public class_3288(String id, class_2561 displayName, class_2561 description, class_3281 compatibility,
			boolean required, boolean pinned, boolean top, @Nullable Path path) {
		this.id = id;
		this.displayName = displayName;
		this.description = description;
		this.compatibility = compatibility;
		this.required = required;
		this.pinned = pinned;
		this.top = top;
		this.path = path;
	}

	public String getId() {
		return this.id;
	}

	public class_2561 getDisplayName() {
		return this.displayName;
	}

	public class_2561 getDescription() {
		return this.description;
	}

	public class_3281 getCompatibility() {
		return this.compatibility;
	}

	public boolean isRequired() {
		return this.required;
	}

	public boolean isPinned() {
		return this.pinned;
	}

	public boolean insertsAtTop() {
		return this.top;
	}

	@Nullable
	public Path getPath() {
		return this.path;
	}

	/** The pack's {@code pack.png} bytes (folder or zip), or null when it has none. */
	@Nullable
	public InputStream openIcon() throws IOException {
		if (this.path == null) return null;
		if (Files.isDirectory(this.path)) {
			Path icon = this.path.resolve("pack.png");
			return Files.isRegularFile(icon) ? Files.newInputStream(icon) : null;
		}
		try (ZipFile zip = new ZipFile(this.path.toFile())) {
			ZipEntry entry = zip.getEntry("pack.png");
			if (entry == null) return null;
			try (InputStream in = zip.getInputStream(entry)) {
				return new ByteArrayInputStream(in.readAllBytes());
			}
		}
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof class_3288 other && this.id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return this.id.hashCode();
	}

	@Override
	public String toString() {
		return this.id;
	}
}
