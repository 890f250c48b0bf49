/*
 * Looks up the local player and returns without drawing anything with the given pose stack,
 * buffers or light.
 */
package com.example.examplemod.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;

public class ZeusHandRenderer {

    public static void render(PoseStack poseStack, MultiBufferSource buffer, int light) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;
    }
}
