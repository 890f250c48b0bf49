// Stand-in for Minecraft's ItemLike (host API): anything an ItemStack can be made of (an item or a block).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
