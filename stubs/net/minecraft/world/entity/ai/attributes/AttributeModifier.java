// Stand-in for Minecraft's AttributeModifier (host API): an id'd amount added to an attribute, or a share of its total added to it.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {
    public enum Operation {
        ADD_VALUE, ADD_MULTIPLIED_TOTAL
    }
}
