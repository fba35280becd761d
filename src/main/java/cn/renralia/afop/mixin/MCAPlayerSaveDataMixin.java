/*
 * Checks the family-tree node that getFamilyEntry returns and, when it is married but its partner
 * link does not hold, resets it to single with no partner. The link holds only if the partner id
 * is a real one, exists in the same root and points back at this node while also married. Any
 * failed test clears only this node, through MCAFamilyTreeNodeAccessor, and then calls
 * afop$invokeMarkDirty. A null result or a state that is not married is returned unchanged.
 */
package cn.renralia.afop.mixin;

import forge.net.mca.entity.ai.relationship.RelationshipState;
import forge.net.mca.server.world.data.FamilyTreeNode;
import forge.net.mca.server.world.data.PlayerSaveData;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.Util;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerSaveData.class)
public abstract class MCAPlayerSaveDataMixin {
    @Inject(method = "getFamilyEntry", at = @At("RETURN"), remap = false)
    private void afop$repairBrokenMarriageState(CallbackInfoReturnable<FamilyTreeNode> cir) {
        FamilyTreeNode self = cir.getReturnValue();
        if (self == null) {
            return;
        }

        UUID partnerId = self.partner();
        RelationshipState selfState = self.getRelationshipState();
        // Util.f_137441_ is the value that means no partner here, and afop$clearMarriage writes
        // the same value back.
        boolean hasPartner = !Util.f_137441_.equals(partnerId);

        // Only a married state is repaired; an engaged, promised or widowed entry keeps its partner.
        if (!selfState.isMarried()) {
            return;
        }

        if (!hasPartner) {
            afop$clearMarriage(self);
            return;
        }

        // The partner is looked up from this node's root, so a partner id that is missing from
        // that tree counts as broken.
        Optional<FamilyTreeNode> partner = self.getRoot().getOrEmpty(partnerId);
        if (partner.isEmpty()) {
            afop$clearMarriage(self);
            return;
        }

        FamilyTreeNode partnerNode = partner.get();
        // Marriage holds only if both nodes point to each other and the partner is married too.
        // Any mismatch clears this side.
        if (!self.id().equals(partnerNode.partner())
                || !partnerNode.getRelationshipState().isMarried()) {
            afop$clearMarriage(self);
        }
    }

    private static void afop$clearMarriage(FamilyTreeNode node) {
        MCAFamilyTreeNodeAccessor accessor = (MCAFamilyTreeNodeAccessor) node;
        accessor.afop$setPartner(Util.f_137441_);
        accessor.afop$setRelationshipState(RelationshipState.SINGLE);
        // This call comes after both fields are written, so the node is only marked once it is
        // fully single.
        accessor.afop$invokeMarkDirty();
    }
}
