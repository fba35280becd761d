// Stand-in for the game's MinecraftServer: its levels by dimension and its command dispatcher.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    public final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Commands commands = new Commands();

    /** A server starts with its overworld. */
    public MinecraftServer() { new ServerLevel(this, Level.f_46428_); }

    public Commands m_129892_() { return commands; }
    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
}
