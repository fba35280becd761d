/*
 * Checks that PlayerSaveData.getFamilyEntry keeps a marriage only when both family tree nodes
 * agree on it. An unsound marriage comes back with partner nil and state SINGLE and marks the tree
 * dirty, while a sound one or an engagement comes back unchanged.
 */
package cn.renralia.afop.mca;

import static forge.net.mca.entity.ai.relationship.RelationshipState.ENGAGED;
import static forge.net.mca.entity.ai.relationship.RelationshipState.MARRIED;
import static forge.net.mca.entity.ai.relationship.RelationshipState.SINGLE;
import static org.junit.jupiter.api.Assertions.assertEquals;

import forge.net.mca.entity.ai.relationship.RelationshipState;
import forge.net.mca.server.world.data.FamilyTree;
import forge.net.mca.server.world.data.FamilyTreeNode;
import forge.net.mca.server.world.data.PlayerSaveData;
import java.util.List;
import java.util.UUID;
import net.minecraft.Util;
import org.junit.jupiter.api.Test;

class MarriageRepairTest {
    /**
     * mine is my partner's UUID and theirs is the partner's partner; sound says whether the entry
     * should stay as set.
     */
    private record Case(RelationshipState myState, UUID mine, UUID theirs, RelationshipState theirState, boolean sound) { }

    @Test
    void readingTheEntryResetsAMarriageThePartnerDoesNotShare() {
        UUID me = UUID.randomUUID(), partner = UUID.randomUUID(), nil = Util.f_137441_;
        List<Case> cases = List.of(new Case(MARRIED, partner, me, MARRIED, true),
                new Case(ENGAGED, partner, me, ENGAGED, true), // not married: left as it is
                new Case(MARRIED, nil, me, MARRIED, false), // no partner
                new Case(MARRIED, UUID.randomUUID(), me, MARRIED, false), // partner missing from the tree
                new Case(MARRIED, partner, me, SINGLE, false), // partner not married
                new Case(MARRIED, partner, UUID.randomUUID(), MARRIED, false)); // partner married to another
        for (Case c : cases) {
            // A fresh tree per case keeps nodes and the dirty flag from carrying over.
            FamilyTree tree = new FamilyTree();
            tree.getOrCreate(me).setPartner(c.mine(), c.myState());
            // In the missing-partner case this node still names me, but my own node points to a
            // random UUID with no node.
            tree.getOrCreate(partner).setPartner(c.theirs(), c.theirState());
            FamilyTreeNode entry = new PlayerSaveData(tree, me).getFamilyEntry();
            assertEquals(c.sound() ? partner : nil, entry.partner());
            assertEquals(c.sound() ? c.myState() : SINGLE, entry.getRelationshipState());
            assertEquals(!c.sound(), tree.dirty);
        }
    }
}
