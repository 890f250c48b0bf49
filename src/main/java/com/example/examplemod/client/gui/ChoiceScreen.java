/*
 * Shows a blocking menu of five fate options as a centred column of buttons. Each button stores
 * its key locally through PlayerChoiceManager.saveChoice, sends the same key to the server in a
 * GodChoicePayload, posts a chat line to the local player when one exists, and then closes the
 * screen. Only the ZEUS button also calls applyAbilitiesIfZeus. The vanilla background and blur
 * drawing are replaced by a dim fill and a title drawn in render. Escape is disabled, so pressing
 * one of these buttons is the only way this code closes the screen.
 */
package com.example.examplemod.client.gui;

import com.example.examplemod.client.PlayerChoiceManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ChoiceScreen extends Screen {

    public ChoiceScreen() {
        super(Component.literal("Kaderini SeÃ§"));
    }

    @Override
    protected void init() {
        super.init();
        int centerX = this.width / 2;
        // Buttons are stacked from y=62 in 25-pixel steps and are 22 pixels tall, which leaves 3
        // pixels between them; the fifth sits at 62+25*4=162 and ends at 184. Every button spans
        // centerX-100 to centerX+100, so on a 400-wide screen it covers 100..300.
        int startY = 62;
        int btnW = 200;
        int btnH = 22;
        int gap = 25;

        // 1. İNSAN (HUMAN)
        this.addRenderableWidget(Button.builder(Component.literal("§7⚔ İNSAN (Ölümlü)"), button -> {
            // The local save comes before the server packet and the chat line, and the same
            // literal key goes to both the local store and the payload.
            PlayerChoiceManager.saveChoice("HUMAN");
            net.neoforged.neoforge.network.PacketDistributor.sendToServer(new com.example.examplemod.network.GodChoicePayload("HUMAN"));
            // With no local player, only the chat line is skipped; the choice is still saved and
            // sent.
            if (Minecraft.getInstance().player != null) {
                Minecraft.getInstance().player.sendSystemMessage(
                        Component.literal("§7[Kader] §fÖlümlü bir insan olarak macerana devam ediyorsun."));
            }
            this.onClose();
        }).bounds(centerX - btnW / 2, startY, btnW, btnH).build());

        // 2. ZEUS
        this.addRenderableWidget(Button.builder(Component.literal("§e⚡ ZEUS (Şimşek Tanrısı)"), button -> {
            PlayerChoiceManager.saveChoice("ZEUS");
            net.neoforged.neoforge.network.PacketDistributor.sendToServer(new com.example.examplemod.network.GodChoicePayload("ZEUS"));
            if (Minecraft.getInstance().player != null) {
                Minecraft.getInstance().player.sendSystemMessage(Component.literal(
                        "§e[Kader] §aZeus güçleri aktif edildi! [Z], [X], [C], [V], [G], [B], [R] yetenekleri ve uçma seninle."));
                // Ability activation sits inside the null check, so a ZEUS choice made without a
                // local player is saved and sent, but applyAbilitiesIfZeus is not called from
                // here.
                PlayerChoiceManager.applyAbilitiesIfZeus();
            }
            this.onClose();
        }).bounds(centerX - btnW / 2, startY + gap, btnW, btnH).build());

        // 3. HADES
        this.addRenderableWidget(Button.builder(Component.literal("§5🔥 HADES (Yeraltı Tanrısı)"), button -> {
            PlayerChoiceManager.saveChoice("HADES");
            net.neoforged.neoforge.network.PacketDistributor.sendToServer(new com.example.examplemod.network.GodChoicePayload("HADES"));
            if (Minecraft.getInstance().player != null) {
                Minecraft.getInstance().player.sendSystemMessage(Component.literal(
                        "§5[Kader] §dYeraltı Hükümdarı Hades güçleri aktif edildi! [Z] ile Hades'in Pençelerini kuşan ve [Sağ Tık] ile düşmanlarının ruhunu sök!"));
            }
            this.onClose();
        }).bounds(centerX - btnW / 2, startY + gap * 2, btnW, btnH).build());

        // 4. HALF-GOD (KRATOS)
        this.addRenderableWidget(Button.builder(Component.literal("§c⚔ HALF-GOD (Kratos / Yarı Tanrı)"), button -> {
            PlayerChoiceManager.saveChoice("HALF_GOD");
            net.neoforged.neoforge.network.PacketDistributor.sendToServer(new com.example.examplemod.network.GodChoicePayload("HALF_GOD"));
            if (Minecraft.getInstance().player != null) {
                Minecraft.getInstance().player.sendSystemMessage(Component.literal(
                        "§c[Kader] §6Yarı Tanrı (Kratos) güçleri seçildi! [Z] ile Kaos Kılıçlarını kuşan, [Sol Tık] ve [Sağ Tık] ile alevli zincirli saldırılarını başlat!"));
            }
            this.onClose();
        }).bounds(centerX - btnW / 2, startY + gap * 3, btnW, btnH).build());

        // 5. HERCULES
        this.addRenderableWidget(Button.builder(Component.literal("§6🦁 HERCULES (Güç Tanrısı / Şampiyon)"), button -> {
            PlayerChoiceManager.saveChoice("HERCULES");
            net.neoforged.neoforge.network.PacketDistributor.sendToServer(new com.example.examplemod.network.GodChoicePayload("HERCULES"));
            if (Minecraft.getInstance().player != null) {
                Minecraft.getInstance().player.sendSystemMessage(Component.literal(
                        "§6[Kader] §eYarı-Tanrı Herkül güçleri seçildi! [Z] ile Nemea Aslanı Eldivenlerini kuşan, [X], [C], [V], [R], [G] ile düşmanlarını ez ve [B] ile Titan Formuna dönüş!"));
            }
            this.onClose();
        }).bounds(centerX - btnW / 2, startY + gap * 4, btnW, btnH).build());
    }

    private int originalBlur = -1;

    /**
     * This override and the three below draw nothing, so the vanilla dimming, blur and menu panel
     * never appear, and render paints its own backdrop instead.
     */
    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Ekranın arka plan kaplamasını ve blur efektini kaldır
    }

    @Override
    public void renderTransparentBackground(GuiGraphics guiGraphics) {
        // Blur efektini kaldır
    }

    @Override
    public void renderMenuBackground(GuiGraphics guiGraphics) {
        // Menü arka plan kaplamasını kaldır
    }

    @Override
    public void renderMenuBackground(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        // Menü arka plan kaplamasını kaldır
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Etkin bir shader efekti (currentEffect()) ekranın bulanık görünmesine
        // sebep olur; varsa kapatılır.
        if (this.minecraft != null && this.minecraft.gameRenderer != null && this.minecraft.gameRenderer.currentEffect() != null) {
            // The check runs on every frame, so any post effect switched on while the screen is
            // open is shut down on the next frame.
            this.minecraft.gameRenderer.shutdownEffect();
        }

        // Yarı saydam karanlık arka plan
        guiGraphics.fill(0, 0, this.width, this.height, 0x88000000);

        // Ortalanmış dekoratif başlık
        guiGraphics.drawCenteredString(this.font, "§6§l=== KADERİNİ VE TANRINI SEÇ ===", this.width / 2, 50,
                0xFFFFFF);

        // Widgets are drawn last, above the black fill, whose 0x88 alpha gives about 53% opacity,
        // and above the title at y=50, which sits 12 pixels above the first button.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    // Esc tuşuyla ekranın kapanmasını engeller, sadece bir seçim yapılınca kapanır
    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
