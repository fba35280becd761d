package cn.renralia.afop;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.loading.StandInLoader;

/** The tests' one helper: loads the mod once, as the loader does, and starts servers. */
public final class Game {
    private static boolean loaded;

    private Game() {
    }

    public static synchronized void loadMod() throws Exception {
        if (!loaded) {
            StandInLoader.constructMod("cn.renralia.afop.AFoP");
            loaded = true;
        }
    }

    /** A new server whose start has been posted on the Forge bus. */
    public static MinecraftServer startServer() throws Exception {
        loadMod();
        MinecraftServer server = new MinecraftServer();
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        return server;
    }
}
