// Stand-in for Fabric Loader's MixinServiceKnot: hosts the real Mixin over the Knot class loader (bytes from the class path, no other transformers).
package net.fabricmc.loader.impl.launch.knot;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IMixinService;
import org.spongepowered.asm.service.ITransformer;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.util.ReEntranceLock;

public final class MixinServiceKnot implements IMixinService, IClassProvider, IClassBytecodeProvider, ITransformerProvider, IClassTracker {
	static volatile KnotClassLoader loader;
	static volatile IMixinTransformerFactory transformerFactory;

	private static final Map<String, ILogger> LOGGERS = new ConcurrentHashMap<>();
	private final ReEntranceLock lock = new ReEntranceLock(1);

	private static KnotClassLoader loader() {
		KnotClassLoader l = loader;
		if (l == null) throw new IllegalStateException("Knot class loader not set up yet");
		return l;
	}

	// IMixinService

	@Override
	public String getName() {
		return "Knot/Stand-in";
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public void prepare() {}

	@Override
	public MixinEnvironment.Phase getInitialPhase() {
		return MixinEnvironment.Phase.PREINIT;
	}

	@Override
	public void offer(IMixinInternal internal) {
		if (internal instanceof IMixinTransformerFactory factory) transformerFactory = factory;
	}

	@Override
	public void init() {}

	@Override
	public void beginPhase() {}

	@Override
	public void checkEnv(Object bootSource) {}

	@Override
	public ReEntranceLock getReEntranceLock() {
		return lock;
	}

	@Override
	public IClassProvider getClassProvider() {
		return this;
	}

	@Override
	public IClassBytecodeProvider getBytecodeProvider() {
		return this;
	}

	@Override
	public ITransformerProvider getTransformerProvider() {
		return this;
	}

	@Override
	public IClassTracker getClassTracker() {
		return this;
	}

	@Override
	public IMixinAuditTrail getAuditTrail() {
		return null;
	}

	@Override
	public Collection<String> getPlatformAgents() {
		return List.of("org.spongepowered.asm.launch.platform.MixinPlatformAgentDefault");
	}

	@Override
	public IContainerHandle getPrimaryContainer() {
		return new ContainerHandleVirtual(getName());
	}

	@Override
	public Collection<IContainerHandle> getMixinContainers() {
		return List.of();
	}

	@Override
	public InputStream getResourceAsStream(String name) {
		KnotClassLoader l = loader;
		return l != null ? l.getResourceAsStream(name) : MixinServiceKnot.class.getClassLoader().getResourceAsStream(name);
	}

	@Override
	public String getSideName() {
		return "CLIENT";
	}

	@Override
	public MixinEnvironment.CompatibilityLevel getMinCompatibilityLevel() {
		return MixinEnvironment.CompatibilityLevel.JAVA_8;
	}

	@Override
	public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() {
		return MixinEnvironment.CompatibilityLevel.JAVA_22;
	}

	@Override
	public ILogger getLogger(String name) {
		// Loggers here print through Mixin's console adapter instead of Fabric Loader's logging.
		return LOGGERS.computeIfAbsent(name, LoggerAdapterConsole::new);
	}

	// IClassProvider

	@Override
	@Deprecated
	public URL[] getClassPath() {
		return loader().getURLs();
	}

	@Override
	public Class<?> findClass(String name) throws ClassNotFoundException {
		return loader().loadClass(name);
	}

	@Override
	public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, loader());
	}

	@Override
	public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, MixinServiceKnot.class.getClassLoader());
	}

	// IClassBytecodeProvider: the untransformed class as the class path holds it

	@Override
	public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
		return getClassNode(name, true);
	}

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
		return getClassNode(name, runTransformers, 0);
	}

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
		// runTransformers is ignored and the raw class path bytes are parsed, whereas Fabric
		// Loader hands Mixin bytes after its own pre-Mixin transforms such as access widening.
		byte[] bytes = loader().rawClassBytes(name.replace('/', '.'));
		if (bytes == null) throw new ClassNotFoundException(name.replace('/', '.'));
		ClassNode node = new ClassNode();
		new ClassReader(bytes).accept(node, readerFlags);
		return node;
	}

	// ITransformerProvider: Mixin is the only transformer here

	@Override
	public Collection<ITransformer> getTransformers() {
		return List.of();
	}

	@Override
	public Collection<ITransformer> getDelegatedTransformers() {
		return List.of();
	}

	@Override
	public void addTransformerExclusion(String name) {}

	// IClassTracker

	@Override
	public void registerInvalidClass(String name) {}

	@Override
	public boolean isClassLoaded(String name) {
		return loader().isLoaded(name.replace('/', '.'));
	}

	@Override
	public String getClassRestrictions(String name) {
		return "";
	}
}
