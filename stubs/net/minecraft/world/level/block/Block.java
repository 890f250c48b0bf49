// Stand-in for Minecraft's Block (host API): a named block with one default state.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public class Block implements ItemLike {
    private final String name;
    private final BlockState defaultState;
    private Item item;

    public Block(String name) {
        this.name = name;
        this.defaultState = new BlockState(this);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /** The block's item, made on first use. */
    @Override
    public Item asItem() {
        // Air also gets a plain item here, not Minecraft's Items.AIR.
        if (item == null) item = new Item(new Item.Properties());
        return item;
    }

    @Override
    public String toString() {
        return "Block{" + name + "}";
    }
}
