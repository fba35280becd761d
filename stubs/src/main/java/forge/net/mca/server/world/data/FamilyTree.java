// Stand-in for the villager mod's FamilyTree: the saved family nodes by id.
package forge.net.mca.server.world.data;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class FamilyTree {
    private final Map<UUID, FamilyTreeNode> entries = new HashMap<>();
    /** Whether the tree changed since it was saved. */
    public boolean dirty;

    public Optional<FamilyTreeNode> getOrEmpty(UUID id) { return Optional.ofNullable(entries.get(id)); }
    public FamilyTreeNode getOrCreate(UUID id) { return entries.computeIfAbsent(id, key -> new FamilyTreeNode(this, key)); }
}
