// Stand-in for Minecraft's Screen (host API): only what examplemod calls; keeps its widgets so a host can press them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;


public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    // Called by Minecraft.setScreen: the screen learns its size and builds its widgets.
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<AbstractWidget> children() {
        return List.copyOf(widgets);
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (AbstractWidget widget : List.copyOf(widgets)) {
            widget.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (minecraft != null && minecraft.level != null) {
            renderTransparentBackground(graphics);
        } else {
            renderMenuBackground(graphics);
        }
    }

    /**
     * Empty here; Minecraft's Screen fills the whole screen with a translucent dark gradient over
     * the world.
     */
    public void renderTransparentBackground(GuiGraphics graphics) {
    }

    public void renderMenuBackground(GuiGraphics graphics) {
        renderMenuBackground(graphics, 0, 0, width, height);
    }

    /**
     * Empty here; Minecraft's Screen tiles the menu background texture over this area.
     */
    public void renderMenuBackground(GuiGraphics graphics, int x, int y, int width, int height) {
    }

    /**
     * No child gains focus here, unlike Minecraft's screens, which focus the clicked child and
     * start dragging it.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : List.copyOf(widgets)) {
            if (widget.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public void removed() {
    }
}
