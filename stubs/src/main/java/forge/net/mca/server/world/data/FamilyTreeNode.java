// Stand-in for the villager mod's FamilyTreeNode: one person of the family tree with partner and relationship state.
package forge.net.mca.server.world.data;

import forge.net.mca.entity.ai.relationship.RelationshipState;
import java.util.UUID;
import net.minecraft.Util;

public class FamilyTreeNode {
    private final FamilyTree root;
    private final UUID id;
    private UUID partner = Util.f_137441_;
    private RelationshipState relationshipState = RelationshipState.SINGLE;

    FamilyTreeNode(FamilyTree root, UUID id) { this.root = root; this.id = id; }

    public UUID id() { return id; }
    public UUID partner() { return partner; }
    public RelationshipState getRelationshipState() { return relationshipState; }
    public FamilyTree getRoot() { return root; }
    public void markDirty() { root.dirty = true; }

    /** Test setup: partner and state as a marriage, divorce or death leaves them. */
    public void setPartner(UUID partner, RelationshipState state) { this.partner = partner; this.relationshipState = state; }
}
