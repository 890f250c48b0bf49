// Stand-in for Minecraft's Inventory (host API): a player's 36 slots plus the offhand slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    /**
     * The offhand is slot 36 here; Minecraft puts it at 40, after four armour slots.
     */
    public static final int OFFHAND_SLOT = 36;

    private final ItemStack[] items = new ItemStack[37];
    private final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    // The stack goes into the first free slot of the 36; when none is free it drops at the player's feet.
    public void placeItemBackInInventory(ItemStack stack) {
        if (stack.isEmpty()) return;
        for (int slot = 0; slot < OFFHAND_SLOT; slot++) {
            if (items[slot].isEmpty()) {
                items[slot] = stack;
                return;
            }
        }
        ItemEntity dropped = new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), stack);
        dropped.setDefaultPickUpDelay();
        player.level().addFreshEntity(dropped);
    }
}
