// Stand-in for Fabric Loader's Knot client launcher: reads fabric.mod.json files, applies their mixins with the real Mixin, calls the entrypoints, starts the client.
package net.fabricmc.loader.impl.launch.knot;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigSource;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public final class KnotClient {
	private record Mod(String id, URL source, List<String> main, List<String> client, List<String> mixins) implements IMixinConfigSource {
		@Override
		public String getId() {
			return id;
		}

		@Override
		public String getDescription() {
			return source.toString();
		}
	}

	private KnotClient() {}

	public static void main(String[] args) {
		try {
			launch(args);
		} catch (Throwable t) {
			Throwable cause = t instanceof InvocationTargetException ite && ite.getCause() != null ? ite.getCause() : t;
			System.out.flush();
			System.err.println("[loader] start failed: " + cause);
			cause.printStackTrace();
			System.exit(1);
		}
	}

	private static void launch(String[] args) throws Exception {
		Path gameDir = Path.of(argValue(args, "--gameDir", "run"));

		Map<String, Mod> mods = findMods();
		FabricLoaderImpl.INSTANCE.setup(gameDir, mods.keySet());
		System.out.println("[loader] mods: " + String.join(", ", mods.keySet()) + " (built in: " + String.join(", ", FabricLoaderImpl.BUILTIN_MODS) + ")");

		KnotClassLoader loader = new KnotClassLoader(classPath(), KnotClient.class.getClassLoader());
		MixinServiceKnot.loader = loader;

		// Mixin: our own service, the mods' configs, straight on to the default phase (as Fabric does), the transformer, then
		// MixinExtras (it hooks into the transformer, so after it, but before the first class is transformed).
		System.setProperty("mixin.bootstrapService", MixinServiceKnotBootstrap.class.getName());
		System.setProperty("mixin.service", MixinServiceKnot.class.getName());
		MixinBootstrap.init();
		Map<String, String> configs = new LinkedHashMap<>(); // config → mod id
		for (Mod mod : mods.values()) {
			for (String config : mod.mixins()) {
				Mixins.addConfiguration(config, mod);
				configs.put(config, mod.id());
			}
		}
		List<Config> mixinConfigs = new ArrayList<>(Mixins.getConfigs()); // Mixin empties that set once it has picked them up
		for (Config config : mixinConfigs) {
			String modId = configs.get(config.getName());
			if (modId != null) config.getConfig().decorate(FabricUtil.KEY_MOD_ID, modId);
		}
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		if (MixinServiceKnot.transformerFactory == null) throw new IllegalStateException("Mixin offered no transformer factory");
		IMixinTransformer transformer = MixinServiceKnot.transformerFactory.createTransformer();
		MixinExtrasBootstrap.init();
		loader.setTransformer(transformer);
		Thread.currentThread().setContextClassLoader(loader);

		// Load (not initialise) every mixin target now, so a mixin that cannot apply stops the start here and not mid-game.
		Class.forName("net.fabricmc.api.ModInitializer", false, loader); // first transformed class: Mixin prepares the configs
		Set<String> targets = new TreeSet<>();
		for (Config config : mixinConfigs) targets.addAll(config.getConfig().getTargets());
		int loaded = 0;
		for (String target : targets) {
			try {
				Class.forName(target.replace('/', '.'), false, loader);
				loaded++;
			} catch (ClassNotFoundException e) {
				System.out.println("[loader] mixin target not present: " + target);
			}
		}
		System.out.println("[loader] mixins applied from " + (configs.isEmpty() ? "(none)" : String.join(", ", configs.keySet())) + " to " + loaded + " classes");

		for (Mod mod : mods.values()) {
			for (String name : mod.main()) call(loader, name, "onInitialize");
		}
		for (Mod mod : mods.values()) {
			for (String name : mod.client()) call(loader, name, "onInitializeClient");
		}
		Class.forName("net.minecraft.client.main.Main", true, loader).getMethod("main", String[].class).invoke(null, (Object) args);
	}

	/**
	 * Entrypoints are built only through a no-arg constructor; Fabric Loader also accepts
	 * Class::member references.
	 */
	private static void call(ClassLoader loader, String className, String method) throws Exception {
		Class<?> c = Class.forName(className, true, loader);
		Object instance = c.getDeclaredConstructor().newInstance();
		c.getMethod(method).invoke(instance);
	}

	static String argValue(String[] args, String key, String fallback) {
		for (int i = 0; i + 1 < args.length; i++) {
			if (args[i].equals(key)) return args[i + 1];
		}
		return fallback;
	}

	private static URL[] classPath() throws MalformedURLException {
		List<URL> urls = new ArrayList<>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			if (!entry.isEmpty()) urls.add(new File(entry).toURI().toURL());
		}
		return urls.toArray(URL[]::new);
	}

	/** Every fabric.mod.json on the class path, in class path order; the first of a repeated id wins. */
	private static Map<String, Mod> findMods() throws Exception {
		Map<String, Mod> mods = new LinkedHashMap<>();
		// Only the class path is searched here; Fabric Loader also loads mods from jars in the
		// game directory's mods folder and from nested jars.
		Enumeration<URL> found = ClassLoader.getSystemResources("fabric.mod.json");
		while (found.hasMoreElements()) {
			URL url = found.nextElement();
			JsonObject json;
			try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				json = JsonParser.parseReader(reader).getAsJsonObject();
			}
			String id = json.get("id").getAsString();
			if (mods.containsKey(id)) {
				System.out.println("[loader] duplicate mod " + id + " at " + url + ", ignored");
				continue;
			}
			JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
			// Only id, entrypoints and mixins are read; dependencies and versions go unchecked,
			// whereas Fabric Loader refuses to start on unmet dependencies.
			mods.put(id, new Mod(id, url, names(entrypoints.get("main"), "value"), names(entrypoints.get("client"), "value"), mixinConfigs(json.get("mixins"))));
		}
		return mods;
	}

	/** A list of strings or of objects carrying the string under {@code key}. */
	private static List<String> names(JsonElement element, String key) {
		List<String> out = new ArrayList<>();
		if (element == null || !element.isJsonArray()) return out;
		for (JsonElement e : element.getAsJsonArray()) {
			if (e.isJsonPrimitive()) out.add(e.getAsString());
			else if (e.isJsonObject() && e.getAsJsonObject().has(key)) out.add(e.getAsJsonObject().get(key).getAsString());
		}
		return out;
	}

	private static List<String> mixinConfigs(JsonElement element) {
		List<String> out = new ArrayList<>();
		if (element == null || !element.isJsonArray()) return out;
		for (JsonElement e : (JsonArray) element) {
			if (e.isJsonObject()) {
				JsonObject o = e.getAsJsonObject();
				String env = o.has("environment") ? o.get("environment").getAsString() : "*";
				if (!env.equals("server")) out.add(o.get("config").getAsString());
			} else {
				out.add(e.getAsString());
			}
		}
		return out;
	}
}
