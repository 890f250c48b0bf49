/*
 * Draws a quick-time prompt panel above the hotbar after each GUI render while
 * HadesSoulRipClient.isQTEActive is set. It only reads that class's static currentTaps and
 * ticksRemaining, turning them into a tap counter out of 10, a progress bar and a seconds
 * countdown. Nothing is drawn when there is no player or the GUI is hidden.
 */
package com.example.examplemod.client.gui;

import com.example.examplemod.client.HadesSoulRipClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT)
public class HadesQTEOverlay {

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (!HadesSoulRipClient.isQTEActive) return;
        
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui) return;
        
        GuiGraphics graphics = event.getGuiGraphics();
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();
        
        // QTE Dekoratif Panel Dimensions
        int panelW = 200;
        int panelH = 34;
        // The panel is centred horizontally, for example (480-200)/2=140 on a 480-wide GUI, and
        // the 34-pixel panel ends 40 pixels above the bottom edge.
        int x = (screenWidth - panelW) / 2;
        int y = screenHeight - 74; // Yetenek çubuğunun (hotbar) tam hemen üzerine oturur
        
        // Semi-transparent backing panel (dark purple theme)
        graphics.fill(x, y, x + panelW, y + panelH, 0xD0180424); // Transparan siyahımsı mor arkaplan
        graphics.renderOutline(x, y, panelW, panelH, 0xFFB428FF); // Mor tonlarında çerçeve
        
        // Başlık metni
        String title = "Â§dÂ§lâš¡ RUH Ã‡EKME (SOUL RIP) âš¡";
        graphics.drawCenteredString(mc.font, title, screenWidth / 2, y + 4, 0xFFFFFF);
        
        // İçerik metni (Tıklama adımı)
        int taps = Math.min(10, HadesSoulRipClient.currentTaps);
        // Math.min already capped taps at 10, so the count and the bar never go past 10 of 10;
        // negative values are not clamped.
        String sub = "Â§f[S] TuÅŸuna HÄ±zlÄ±ca Bas! Â§d( Â§eÂ§l" + taps + " Â§f/ Â§e10 Â§d)";
        graphics.drawCenteredString(mc.font, sub, screenWidth / 2, y + 14, 0xFFFFFF);
        
        // İlerleme çubuğu (Progress Bar)
        int barX = x + 10;
        int barY = y + 24;
        int barW = panelW - 20;
        int barH = 5;
        
        // Bar arka planı (koyu mor)
        graphics.fill(barX, barY, barX + barW, barY + barH, 0xFF300A40);
        
        // Dolu olan progress (parlak pembe/mor dolum)
        int fillW = (int) (barW * ((float) taps / 10.0f));
        // barW is 180, so 4 taps give (int)(180*0.4)=72 pixels; zero taps give a width of 0, and
        // the fill is skipped.
        if (fillW > 0) {
            graphics.fill(barX, barY, barX + fillW, barY + barH, 0xFFE040FF);
        }
        
        // Kalan süre göstergesi
        float secondsLeft = Math.max(0.0f, HadesSoulRipClient.ticksRemaining / 20.0f);
        // Ticks are turned into seconds at 20 per second, so 30 ticks show 1.5; negative counts
        // are floored at 0.
        String timeStr = String.format("Â§câ\u008f± %.1fs", secondsLeft);
        graphics.drawString(mc.font, timeStr, x + panelW - 36, y + 4, 0xFFFFFF);
    }
}
