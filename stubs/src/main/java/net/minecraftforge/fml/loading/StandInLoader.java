// Stand-in loader: what Forge's loader does for this mod (find and construct its @Mod class), then a short server run.
package net.minecraftforge.fml.loading;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.transformer.Config;

public class StandInLoader {
    public static void main(String[] args) throws Exception {
        String jar = args.length > 0 ? args[0] : MixinAgent.modJar;
        for (String className : findModClasses(jar)) {
            constructMod(className);
        }
        for (Object handler : MinecraftForge.EVENT_BUS.getRegistered()) {
            List<String> methods = new ArrayList<>();
            for (EventBus.Listener listener : MinecraftForge.EVENT_BUS.getListeners()) {
                if (listener.owner() == handler) methods.add(listener.method().getName() + "(" + listener.method().getParameterTypes()[0].getSimpleName() + ")");
            }
            System.out.println("Registered handler " + handler.getClass().getName() + " " + methods);
        }
        for (Config config : MixinAgent.CONFIGS) {
            for (String target : config.getConfig().getTargets()) {
                // Loads every mixin target up front so the applied list is complete before it is
                // printed; in the game a target is only transformed when something first loads it.
                Class.forName(target.replace('/', '.'));
            }
        }
        MixinService.APPLIED.forEach(applied -> System.out.println("Mixin applied: " + applied));
        System.out.println(MixinService.APPLIED.size() + " mixins applied");
        playServer();
    }

    /** The class names in the mod jar that carry @Mod, read from their bytes without loading them. */
    public static List<String> findModClasses(String jar) throws Exception {
        List<String> found = new ArrayList<>();
        try (JarFile file = new JarFile(jar)) {
            for (Enumeration<JarEntry> entries = file.entries(); entries.hasMoreElements(); ) {
                JarEntry entry = entries.nextElement();
                if (!entry.getName().endsWith(".class")) continue;
                ClassNode node = new ClassNode();
                try (InputStream in = file.getInputStream(entry)) {
                    new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
                }
                if (node.visibleAnnotations == null) continue;
                for (AnnotationNode annotation : node.visibleAnnotations) {
                    if (annotation.desc.equals("Lnet/minecraftforge/fml/common/Mod;")) found.add(node.name.replace('/', '.'));
                }
            }
        }
        return found;
    }

    /** Constructs a @Mod class as the Forge loader does. */
    public static Object constructMod(String className) throws Exception {
        Class<?> type = Class.forName(className);
        Mod mod = type.getAnnotation(Mod.class);
        if (mod == null) throw new IllegalArgumentException(className + " is not a @Mod class");
        // Only the instance is made; Forge's loader also gives each mod its own mod event bus and
        // registers its @Mod.EventBusSubscriber classes.
        Object instance = type.getConstructor().newInstance();
        System.out.println("Loaded mod " + mod.value() + " (" + className + ")");
        return instance;
    }

    /** Starts a server, lets two players propose and accept, ticks it and stops it. */
    private static void playServer() {
        Item ring = ForgeRegistries.ITEMS.register(new ResourceLocation("mca", "wedding_ring"), new Item());
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.m_129783_();
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        ServerPlayer alice = new ServerPlayer(level, "Alice");
        ServerPlayer bob = new ServerPlayer(level, "Bob");
        bob.m_6034_(1, 0, 0);
        level.m_7967_(alice);
        level.m_7967_(bob);
        alice.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ring));
        bob.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ring));
        alice.m_20124_(Pose.CROUCHING);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(alice, InteractionHand.MAIN_HAND, bob));
        System.out.println("Bob's tags: " + bob.m_19880_());
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(bob, InteractionHand.MAIN_HAND, alice));
        for (int tick = 0; tick < 40; tick++) {
            // Posts START and END back to back with no world tick between them, where the game
            // ticks its levels between the two phases.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        }
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        for (Commands.Performed performed : server.m_129892_().performed) {
            System.out.println("Command by " + performed.source() + ": " + performed.command());
        }
        alice.messages.forEach(m -> System.out.println("To Alice: " + m));
        bob.messages.forEach(m -> System.out.println("To Bob: " + m));
        long rockets = level.entities.stream().filter(e -> e instanceof FireworkRocketEntity).count();
        System.out.println("Particles: " + level.particles.size() + ", fireworks added: " + rockets);
        System.out.println("Server stopped");
    }
}
