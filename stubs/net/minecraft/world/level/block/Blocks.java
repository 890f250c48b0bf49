// Stand-in for Minecraft's Blocks (host API): air and the blocks examplemod names.
package net.minecraft.world.level.block;

/**
 * Unlike Minecraft's, these blocks sit in no registry; each is only a named instance.
 */
public final class Blocks {
    public static final Block AIR = new Block("air");
    public static final Block CHISELED_SANDSTONE = new Block("chiseled_sandstone");
    public static final Block COBBLESTONE = new Block("cobblestone");
    public static final Block CRYING_OBSIDIAN = new Block("crying_obsidian");
    public static final Block FIRE = new Block("fire");
    public static final Block NETHERRACK = new Block("netherrack");
    public static final Block REDSTONE_BLOCK = new Block("redstone_block");
    public static final Block SAND = new Block("sand");
    public static final Block STONE = new Block("stone");
    public static final Block TERRACOTTA = new Block("terracotta");
}
