/*
 * After the tag loader returns, adds to each item tag an entry for the id that ReplacementCache
 * maps each listed item to, so a mapping's target joins every tag its source is added to. It runs
 * only for the "tags/items" loader and only when any mapping exists. For each tag, a first pass
 * gathers the plain item ids that are added and removed. A second pass walks the added item
 * entries, skips tag references, and appends a target with source "afop:oei_tag_carry" unless that
 * target is already listed either way. The returned map's lists are changed in place.
 */
package cn.renralia.afop.mixin;

import com.mafuyu404.oneenoughitem.init.ReplacementCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagEntry;
import net.minecraft.tags.TagLoader;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 加载物品标签时，按 OEI 的物品映射把非移除的物品条目搬运到目标 ID。
 * 目标 ID 在同一标签中已被显式包含或显式移除时不做搬运。
 */
@Mixin(value = TagLoader.class, priority = 2000)
public abstract class OeiTagCarryMixin {
    /**
     * Compared with "tags/items" below, which limits the work to that one loader.
     */
    @Shadow @Final private String f_13449_;

    @Inject(method = "load", at = @At("RETURN"))
    private void afop$carryOeiMappedItemTags(ResourceManager resourceManager, CallbackInfoReturnable<Map<ResourceLocation, List<TagLoader.EntryWithSource>>> cir) {
        if (!"tags/items".equals(this.f_13449_)) {
            return;
        }
        if (!ReplacementCache.hasAnyMappings()) {
            return;
        }
        Map<ResourceLocation, List<TagLoader.EntryWithSource>> tags = cir.getReturnValue();
        if (tags == null || tags.isEmpty()) {
            return;
        }

        // 遍历每个标签的条目列表，按“显式优先”进行搬运。
        for (List<TagLoader.EntryWithSource> tagEntries : tags.values()) {
            if (tagEntries == null || tagEntries.isEmpty()) {
                continue;
            }

            // 收集本次条目集合中“旧ID是否显式存在/是否显式移除”。
            Set<ResourceLocation> sourceIdsExplicitRemoved = new HashSet<>();
            Set<ResourceLocation> sourceIdsExplicitPresent = new HashSet<>();
            for (TagLoader.EntryWithSource withSource : tagEntries) {
                if (withSource == null) {
                    continue;
                }
                TagEntry tagEntry = withSource.f_216042_();
                if (tagEntry == null || tagEntry.isTag()) {
                    continue;
                }
                // Remove entries go to one set and add entries to the other. An id listed both
                // ways is in both sets, and either set alone blocks carrying to it.
                if (withSource.remove()) {
                    sourceIdsExplicitRemoved.add(tagEntry.getId());
                } else {
                    sourceIdsExplicitPresent.add(tagEntry.getId());
                }
            }

            List<TagLoader.EntryWithSource> appendList = new ArrayList<>();

            for (TagLoader.EntryWithSource withSource : tagEntries) {
                if (withSource == null || withSource.remove()) {
                    continue;
                }

                TagEntry tagEntry = withSource.f_216042_();
                if (tagEntry == null || tagEntry.isTag()) {
                    continue;
                }

                ResourceLocation sourceId = tagEntry.getId();
                if (sourceId == null) {
                    continue;
                }

                // 通过 OEI 映射查找目标 ID。
                String targetIdStr = ReplacementCache.matchItem(sourceId.toString());
                // A null match, or a mapping of an id to itself, leaves nothing to carry.
                if (targetIdStr == null || targetIdStr.equals(sourceId.toString())) {
                    continue;
                }

                // A target string that ResourceLocation rejects is skipped, so it does not fail
                // the whole tag load.
                ResourceLocation targetId = afop$tryParseResourceLocation(targetIdStr);
                if (targetId == null) {
                    continue;
                }

                // 目标 ID 已显式移除或显式包含时跳过。
                if (sourceIdsExplicitRemoved.contains(targetId) || sourceIdsExplicitPresent.contains(targetId)) {
                    continue;
                }

                // Example: if a:x and a:y both map to b:z, only one b:z entry is appended, because
                // the first adds b:z to the present set and the second is then skipped.
                appendList.add(new TagLoader.EntryWithSource(TagEntry.m_215925_(targetId), "afop:oei_tag_carry"));
                // 标记为已处理，避免同一 PID 内重复搬运相同目标。
                sourceIdsExplicitPresent.add(targetId);
            }

            // Appending waits until the walk ends, so the list is not changed while the loop above
            // iterates over it.
            if (!appendList.isEmpty()) {
                tagEntries.addAll(appendList);
            }
        }
    }

    @Unique
    private static ResourceLocation afop$tryParseResourceLocation(String raw) {
        // Any runtime exception from the constructor becomes null, so the caller only has to test
        // for null.
        try {
            return new ResourceLocation(raw);
        } catch (RuntimeException ignored) {
            return null;
        }
    }
}
