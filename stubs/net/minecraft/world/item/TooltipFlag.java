// Stand-in for Minecraft's TooltipFlag (host API): how a tooltip is shown; the stand-in carries nothing.
package net.minecraft.world.item;

public interface TooltipFlag {
}
