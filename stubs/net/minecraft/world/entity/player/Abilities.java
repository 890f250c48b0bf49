// Stand-in for Minecraft's Abilities (host API): a player's flight and creative flags.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean mayfly;
    public boolean flying;
    public boolean instabuild;
}
