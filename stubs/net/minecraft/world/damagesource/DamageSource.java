// Stand-in for Minecraft's DamageSource (host API): a damage type with its causing and direct entity.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class DamageSource {
    private final DamageType type;
    @Nullable private final Entity causingEntity;
    @Nullable private final Entity directEntity;

    public DamageSource(DamageType type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(DamageType type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(DamageType type) {
        this(type, null, null);
    }

    /**
     * Returns the type, not Minecraft's Holder<DamageType>.
     */
    public DamageType typeHolder() {
        return type;
    }

    @Nullable
    public Entity getEntity() {
        return causingEntity;
    }

    public boolean isDirect() {
        return causingEntity == directEntity;
    }

    public boolean is(DamageType other) {
        return type == other;
    }

    /**
     * Checks the type's fixed tag set; Minecraft checks registry tags loaded from data.
     */
    public boolean is(TagKey<DamageType> tag) {
        return type.tags().contains(tag);
    }
}
