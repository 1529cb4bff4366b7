// The loader's part, standing in for NeoForge's mod loader: a Java agent that applies the mod's mixins
// with the real Mixin library as classes load.
package loader;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Agent {

    static final Set<String> LOADED = ConcurrentHashMap.newKeySet();
    private static final Pattern SKIPPED = Pattern.compile("(java|jdk|sun|org/spongepowered|org/objectweb/asm|org/junit|org/apache/maven)/.*");
    private static volatile boolean ready;

    public static void premain(String arguments, Instrumentation instrumentation) throws ReflectiveOperationException {
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader classLoader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null) {
                    return null;
                }
                String className = name.replace('/', '.');
                LOADED.add(className);
                if (!ready || classLoader == null || SKIPPED.matcher(name).matches()) {
                    return null;
                }
                try {
                    byte[] transformed = MixinService.transformer.transformClassBytes(className, className, bytes);
                    return transformed == bytes ? null : transformed;
                } catch (Throwable failure) {
                    // The JVM would swallow this and load the class unchanged.
                    failure.printStackTrace();
                    return null;
                }
            }
        });
        MixinBootstrap.init();
        Mixins.addConfiguration("functionalstoragecreateaero.mixins.json");
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        // Both phases are entered at once here, through reflection because gotoPhase is not public
        // in Mixin; under NeoForge the loader's Mixin service moves through the phases as the game
        // launches.
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        ready = true;
    }
}
