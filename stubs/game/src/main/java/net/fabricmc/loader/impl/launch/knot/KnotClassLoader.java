// Stand-in for Fabric Loader's KnotClassLoader: child-first over the class path, every game and mod class passed through Mixin's transformer.
package net.fabricmc.loader.impl.launch.knot;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSigner;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class KnotClassLoader extends URLClassLoader {
	static {
		registerAsParallelCapable();
	}

	/** Loaded by the parent (application) loader: the JDK, Mixin and its libraries, and the launcher itself. */
	static final String[] PARENT_PREFIXES = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
			"com.llamalad7.mixinextras.", "org.objectweb.asm.", "com.google.", "org.lwjgl.", "org.joml.", "org.jetbrains.",
			"org.intellij.", "org.junit.", "org.opentest4j.", "org.apiguardian.", "net.fabricmc.loader."};

	private final Map<String, ProtectionDomain> domains = new ConcurrentHashMap<>();
	private volatile IMixinTransformer transformer;

	KnotClassLoader(URL[] classPath, ClassLoader parent) {
		super("knot", classPath, parent);
	}

	void setTransformer(IMixinTransformer transformer) {
		this.transformer = transformer;
	}

	static boolean isParentClass(String name) {
		for (String prefix : PARENT_PREFIXES) {
			if (name.startsWith(prefix)) return true;
		}
		return false;
	}

	boolean isLoaded(String name) {
		return findLoadedClass(name) != null;
	}

	/** Untransformed bytes of a class as the class path (or the JDK) holds them, or null. */
	byte[] rawClassBytes(String name) throws IOException {
		String path = name.replace('.', '/') + ".class";
		URL url = findResource(path);
		if (url == null) url = getParent().getResource(path);
		return url == null ? null : read(url);
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (isParentClass(name)) return getParent().loadClass(name);
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c == null) {
				String path = name.replace('.', '/') + ".class";
				URL url = findResource(path);
				byte[] bytes;
				try {
					bytes = url == null ? null : read(url);
				} catch (IOException e) {
					throw new ClassNotFoundException(name, e);
				}
				bytes = transform(name, bytes);
				if (bytes == null) return getParent().loadClass(name); // not on the class path: JDK modules etc.
				c = defineClass(name, bytes, 0, bytes.length, url == null ? null : domain(url, path));
			}
			if (resolve) resolveClass(c);
			return c;
		}
	}

	private byte[] transform(String name, byte[] bytes) {
		IMixinTransformer t = transformer;
		if (t == null) return bytes;
		try {
			return t.transformClassBytes(name, name, bytes);
		} catch (Throwable e) {
			// A mixin that cannot apply (or a mixin class referenced directly) ends the start with Mixin's own error.
			System.out.flush();
			System.err.println("[loader] Mixin failed while loading " + name + ", stopping:");
			e.printStackTrace();
			System.err.flush();
			System.exit(1);
			throw new IllegalStateException(e);
		}
	}

	private ProtectionDomain domain(URL url, String path) {
		String s = url.toString();
		String base = s.startsWith("jar:") ? s.substring(4, s.lastIndexOf("!/")) : s.substring(0, s.length() - path.length());
		return domains.computeIfAbsent(base, b -> {
			try {
				return new ProtectionDomain(new CodeSource(new URL(b), (CodeSigner[]) null), null, this, null);
			} catch (MalformedURLException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	private static byte[] read(URL url) throws IOException {
		try (InputStream in = url.openStream()) {
			return in.readAllBytes();
		}
	}
}
