// Stand-in for Minecraft's Frustum (host API): only the type examplemod names; nothing is culled.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
