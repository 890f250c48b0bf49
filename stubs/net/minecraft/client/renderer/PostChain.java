// Stand-in for Minecraft's PostChain (host API): only the type examplemod names; a post effect that does nothing.
package net.minecraft.client.renderer;

public class PostChain {
}
