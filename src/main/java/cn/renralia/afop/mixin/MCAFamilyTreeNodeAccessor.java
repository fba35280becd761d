/*
 * Gives direct write access to a family tree node's partner and relationship state, and a way to
 * call its markDirty method. Setting fields this way does not call markDirty, so callers must
 * invoke it afterwards.
 */
package cn.renralia.afop.mixin;

import forge.net.mca.entity.ai.relationship.RelationshipState;
import forge.net.mca.server.world.data.FamilyTreeNode;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(FamilyTreeNode.class)
public interface MCAFamilyTreeNodeAccessor {
    @Accessor(value = "partner", remap = false)
    void afop$setPartner(UUID partner);

    @Accessor(value = "relationshipState", remap = false)
    void afop$setRelationshipState(RelationshipState relationshipState);

    @Invoker(value = "markDirty", remap = false)
    void afop$invokeMarkDirty();
}
