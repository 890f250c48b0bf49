// Stand-in for Minecraft's EquipmentSlotGroup (host API): where an item's attribute modifiers apply.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    MAINHAND
}
