/*
 * Makes createParam hand back the same accessor each time it is called for the same parameter and
 * entity class. The RETURN hook stores the first result for each class and parameter. The HEAD
 * hook then returns that stored accessor before the method body runs, so the body executes only
 * while no entry exists. The cache is static, shared by every parameter, and never emptied.
 */
package cn.renralia.afop.mixin;

import forge.net.mca.util.network.datasync.CDataParameter;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = CDataParameter.class, remap = false)
public abstract class CDataParameterMixin<T> {
    @Unique
    private static final Map<Class<?>, Map<CDataParameter<?>, EntityDataAccessor<?>>> MCA_MARRY$PARAM_CACHE = new ConcurrentHashMap<>();

    @Inject(method = "createParam", at = @At("HEAD"), cancellable = true, remap = false)
    private void afop$reuseDefinedIds(Class<? extends Entity> entityClass, CallbackInfoReturnable<EntityDataAccessor<T>> cir) {
        Map<CDataParameter<?>, EntityDataAccessor<?>> byParameter = MCA_MARRY$PARAM_CACHE.get(entityClass);

        if (byParameter == null) {
            return;
        }

        @SuppressWarnings("unchecked")
        EntityDataAccessor<T> accessor = (EntityDataAccessor<T>) byParameter.get((CDataParameter<?>) (Object) this);

        if (accessor != null) {
            cir.setReturnValue(accessor);
        }
    }

    @Inject(method = "createParam", at = @At("RETURN"), remap = false)
    private void afop$cacheDefinedIds(Class<? extends Entity> entityClass, CallbackInfoReturnable<EntityDataAccessor<T>> cir) {
        MCA_MARRY$PARAM_CACHE
                .computeIfAbsent(entityClass, ignored -> Collections.synchronizedMap(new IdentityHashMap<>()))
                .putIfAbsent((CDataParameter<?>) (Object) this, cir.getReturnValue());
    }
}
