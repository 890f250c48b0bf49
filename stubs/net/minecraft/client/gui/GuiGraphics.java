// Stand-in for Minecraft's GuiGraphics (host API): only what examplemod calls; draws nothing but keeps the text it was asked to draw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {
    }

    private final List<Text> texts = new ArrayList<>();
    private final List<ItemStack> items = new ArrayList<>();

    public List<Text> texts() {
        return texts;
    }

    // All text drawn so far, one line each, formatting codes kept.
    public String allText() {
        StringBuilder sb = new StringBuilder();
        for (Text t : texts) {
            sb.append(t.text()).append('\n');
        }
        return sb.toString();
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    /**
     * The dropShadow flag is ignored here, while Minecraft's GuiGraphics draws a darker offset
     * copy of the text when it is true.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        texts.add(new Text(text, x, y, color));
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, String text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawCenteredString(font, text.getString(), centerX, y, color);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
    }

    public void setColor(float red, float green, float blue, float alpha) {
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
    }

    public void renderFakeItem(ItemStack stack, int x, int y) {
        items.add(stack);
    }

    /**
     * Only the stack is recorded here; Minecraft's GuiGraphics draws the stack's tooltip lines
     * beside the mouse.
     */
    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        items.add(stack);
    }
}
