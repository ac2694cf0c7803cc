// Stand-in for Minecraft's Identifier (yarn net.minecraft.util.Identifier): "namespace:path" with vanilla's validation.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public final class class_2960 implements Comparable<class_2960> {
	private final String namespace;
	private final String path;

	private class_2960(String namespace, String path) {
		this.namespace = namespace;
		this.path = path;
	}

	public static class_2960 method_60655(String namespace, String path) {
		if (!isNamespaceValid(namespace)) throw new class_151("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
		if (!isPathValid(path)) throw new class_151("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
		return new class_2960(namespace, path);
	}

	/** of("ns:path"); no colon means the minecraft namespace. */
	public static class_2960 method_60654(String id) {
		int i = id.indexOf(':');
		return i < 0 ? method_60656(id) : method_60655(i == 0 ? "minecraft" : id.substring(0, i), id.substring(i + 1));
	}

	public static class_2960 method_60656(String path) {
		return method_60655("minecraft", path);
	}

	@Nullable
	public static class_2960 method_12829(String id) {
		int i = id.indexOf(':');
		String ns = i <= 0 ? "minecraft" : id.substring(0, i);
		String path = i < 0 ? id : id.substring(i + 1);
		return isNamespaceValid(ns) && isPathValid(path) ? new class_2960(ns, path) : null;
	}

	@Nullable
	public static class_2960 method_43902(String namespace, String path) {
		return isNamespaceValid(namespace) && isPathValid(path) ? new class_2960(namespace, path) : null;
	}

	public String method_12832() {
		return path;
	}

	public String method_12836() {
		return namespace;
	}

	public class_2960 method_45136(String path) {
		return method_60655(namespace, path);
	}

	public class_2960 method_45138(String suffix) {
		return method_45136(path + suffix);
	}

	public static boolean isNamespaceValid(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
		}
		return true;
	}

	public static boolean isPathValid(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof class_2960 id && namespace.equals(id.namespace) && path.equals(id.path);
	}

	@Override
	public int hashCode() {
		return 31 * namespace.hashCode() + path.hashCode();
	}

	@Override
	public int compareTo(class_2960 o) {
		int c = path.compareTo(o.path);
		return c != 0 ? c : namespace.compareTo(o.namespace);
	}
}
