// Stand-in loader: the java agent that applies a mod's mixin config to every class as it loads, as Forge's loader does.
package net.minecraftforge.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarFile;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;

public class MixinAgent {
    /** The mod jar given to the agent, or null where the mod's classes are already on the class path. */
    static String modJar;
    /** The mod's mixin configs, kept to list their targets. */
    static final Set<Config> CONFIGS = new HashSet<>();

    /** The argument is the mod jar (its manifest names the mixin config) or the config's own name. */
    public static void premain(String arg, Instrumentation instrumentation) throws Exception {
        String config = arg;
        if (arg.endsWith(".jar")) {
            modJar = arg;
            try (JarFile jar = new JarFile(arg)) {
                config = jar.getManifest().getMainAttributes().getValue("MixinConfigs");
                instrumentation.appendToSystemClassLoaderSearch(new JarFile(arg));
            }
        }
        // Without a logging backend, log4j's API logs to the console through its simple logger.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String name : config.split(",")) {
            Mixins.addConfiguration(name.trim());
        }
        CONFIGS.addAll(Mixins.getConfigs());
        MixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || name.startsWith("java/") || name.startsWith("jdk/") || name.startsWith("sun/")
                        || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/")
                        || name.startsWith("net/minecraftforge/fml/loading/")) {
                    return null;
                }
                String dotted = name.replace('/', '.');
                try {
                    return MixinService.transformer.transformClassBytes(dotted, dotted, bytes);
                } catch (Throwable error) {
                    // The JVM drops a transformer's exception silently; a required mixin that fails stops the game.
                    System.err.println("Mixin failed on " + dotted);
                    error.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }
}
