// Stand-in for the game's Entity: id, name, level, position, box, pose, scoreboard tags, team, persistent data and portal travel.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

public class Entity {
    protected UUID uuid = UUID.randomUUID();
    protected String name = "entity";
    protected Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private Pose pose = Pose.STANDING;
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    private int portalCooldown;
    private boolean invulnerable;
    public String team;

    public Entity(Level level) { this.level = level; }

    public UUID m_20148_() { return uuid; }
    public Component m_7755_() { return Component.m_237113_(name); }
    public CommandSourceStack m_20203_() { return new CommandSourceStack(name, this); }
    public Level m_9236_() { return level; }
    public DamageSources m_269291_() { return new DamageSources(); }

    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void setRot(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    /** The box of a 0.6 wide, 1.8 high entity standing at its position. */
    public AABB m_20191_() { return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }
    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Pose m_20089_() { return pose; }
    public void m_20124_(Pose pose) { this.pose = pose; }
    public boolean m_6047_() { return pose == Pose.CROUCHING; }

    public Set<String> m_19880_() { return tags; }
    /**
     * Takes any number of tags, where the game refuses more than 1024.
     */
    public boolean m_20049_(String tag) { return tags.add(tag); }
    public boolean m_20137_(String tag) { return tags.remove(tag); }

    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    /** Entities on the same team are allied. */
    public boolean m_7307_(Entity other) { return team != null && team.equals(other.team); }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public boolean m_20092_() { return portalCooldown > 0; }
    /**
     * Always 300 ticks, where the game uses the entity's dimension-changing delay, which is 10 for
     * players.
     */
    public void m_20091_() { portalCooldown = 300; }
    /**
     * The game counts the cooldown down each tick; here only calls to this method lower it.
     */
    public void tickPortalCooldown() { if (portalCooldown > 0) portalCooldown--; }

    /** Asks the teleporter where to arrive, then moves this entity into the destination level. */
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        // Moves this same object and skips the teleporter's placeEntity, where the game replaces a
        // non-player entity with a copy in the destination.
        PortalInfo info = teleporter.getPortalInfo(this, destination, this::findDimensionEntryPoint);
        if (info == null) return null;
        if (level instanceof ServerLevel from) from.entities.remove(this);
        level = destination;
        m_6034_(info.pos.x, info.pos.y, info.pos.z);
        deltaMovement = info.speed;
        setRot(info.yRot, info.xRot);
        destination.m_7967_(this);
        return this;
    }

    /** Without a teleporter's say, the entity keeps its coordinates in the new level. */
    protected PortalInfo findDimensionEntryPoint(ServerLevel destination) {
        return new PortalInfo(new Vec3(x, y, z), deltaMovement, yRot, xRot);
    }
}
