// Stand-in for Minecraft's OverlayTexture (host API): only what examplemod calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /**
     * Zero here; in Minecraft, NO_OVERLAY is a nonzero packed overlay coordinate.
     */
    public static final int NO_OVERLAY = 0;
}
