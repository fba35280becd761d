/*
 * Checks that CDataParameter.createParam reuses the accessor it made for a parameter and entity
 * class instead of defining a new one.
 */
package cn.renralia.afop.mca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import forge.net.mca.entity.VillagerEntityMCA;
import forge.net.mca.util.network.datasync.CDataParameter;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class McaDataParameterTest {
    @Test
    void createParamHandsBackTheFirstAccessorForTheSameParameterAndClass() {
        CDataParameter<Integer> age = new CDataParameter<>(), mood = new CDataParameter<>();
        EntityDataAccessor<Integer> first = age.createParam(VillagerEntityMCA.class);
        assertSame(first, age.createParam(VillagerEntityMCA.class));
        // The repeat spent no id: the next parameter takes the one after the first.
        assertEquals(first.m_135015_() + 1, mood.createParam(VillagerEntityMCA.class).m_135015_());
        // The reuse is per class, so another class gets its own accessor.
        assertNotSame(first, age.createParam(ServerPlayer.class));
    }
}
