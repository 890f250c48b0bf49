// Stand-in for Minecraft's BlockEntityRenderDispatcher (host API): only the type examplemod names.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
