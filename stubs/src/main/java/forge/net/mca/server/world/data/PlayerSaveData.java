// Stand-in for the villager mod's PlayerSaveData: a player's saved data, with their family tree entry.
package forge.net.mca.server.world.data;

import java.util.UUID;

public class PlayerSaveData {
    private final FamilyTree tree;
    private final UUID player;

    public PlayerSaveData(FamilyTree tree, UUID player) { this.tree = tree; this.player = player; }

    public FamilyTreeNode getFamilyEntry() { return tree.getOrCreate(player); }
}
