// Stand-in for Minecraft's GameRenderer (host API): only what examplemod calls; keeps the camera and the post effect.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    private PostChain currentEffect;

    public Camera getMainCamera() {
        return mainCamera;
    }

    public PostChain currentEffect() {
        // Always null here, as nothing loads an effect.
        return currentEffect;
    }

    public void shutdownEffect() {
        currentEffect = null;
    }
}
