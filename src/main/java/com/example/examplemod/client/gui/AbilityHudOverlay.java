/*
 * Draws the client-side ability HUD after the game's GUI renders each frame: a vertical column of
 * square ability slots in the lower-right corner, a level/XP bar above that column, and for some
 * classes a centered resource bar above the hotbar. onRenderGui picks at most one layout in a
 * fixed priority order (riding the Cerberus boss, then the Kratos layout, then Hades, Hercules and
 * finally Zeus) and returns after drawing it, so a player who matches several checks only sees the
 * first. Every slot's state is read fresh each frame from static getters on per-ability client
 * classes and passed to renderSlot, which draws the background, border, tinted icon, cooldown
 * shade and timer text. Locked abilities go through the same renderSlot call with a faint grey
 * color and a level label, chosen by DivineClientProgression.isUnlocked. No state is stored in
 * this class beyond constant textures and sizes.
 */
package com.example.examplemod.client.gui;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.client.BAbilityClientHandler;
import com.example.examplemod.client.CLeapHandler;
import com.example.examplemod.client.CerberusMountClient;
import com.example.examplemod.client.HadesCClient;
import com.example.examplemod.client.HadesRClient;
import com.example.examplemod.client.HadesSoulRipClient;
import com.example.examplemod.client.HadesVClient;
import com.example.examplemod.client.HadesXClient;
import com.example.examplemod.client.HerculesClient;
import com.example.examplemod.client.KratosAttackClient;
import com.example.examplemod.client.KratosCClient;
import com.example.examplemod.client.KratosFlameClient;
import com.example.examplemod.client.KratosRClient;
import com.example.examplemod.client.KratosRageClient;
import com.example.examplemod.client.KratosVClient;
import com.example.examplemod.client.KratosXClient;
import com.example.examplemod.client.PlayerChoiceManager;
import com.example.examplemod.client.RAbilityClientHandler;
import com.example.examplemod.client.VAbilityClientHandler;
import com.example.examplemod.client.XAbilityClientHandler;
import com.example.examplemod.client.ZeusTeleportClient;
import com.example.examplemod.client.ZeusTransformHandler;
import com.example.examplemod.client.rpg.DivineClientProgression;
import com.example.examplemod.entity.CerberusBossEntity;
import com.example.examplemod.network.HadesSoulManager;
import com.example.examplemod.network.PlayerAbilityData;
import com.example.examplemod.network.ZeusManaManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT)
public class AbilityHudOverlay {

    // ── Görsel Sabitler ────────────────────────────────────────────────────
    private static final int SLOT_SIZE    = 26;
    /**
     * Slot n of a column sits at startY + n * (SLOT_SIZE + SLOT_SPACING), so slots are 31 GUI
     * pixels apart; every column height formula below is built from these two values and changes
     * with them.
     */
    private static final int SLOT_SPACING = 5;

    // ── Textures (ZEUS) ────────────────────────────────────────────────────
    private static final ResourceLocation ICON_Z = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/lightning_z.png");
    /**
     * Zeus icon set, all under textures/gui/icons; the same paths are resolved once here and
     * reused on every frame.
     */
    private static final ResourceLocation ICON_X = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/thunderclap_x.png");
    /**
     * ICON_C is also shown in the Hades C slot and in the Zeus G slot, so changing this texture
     * changes those slots too.
     */
    private static final ResourceLocation ICON_C = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/stormleap_c.png");
    private static final ResourceLocation ICON_V = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/thunderball_v.png");
    private static final ResourceLocation ICON_B = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/zeusform_b.png");
    private static final ResourceLocation ICON_R = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/wrath_r.png");

    // ── Textures (HADES) ───────────────────────────────────────────────────
    private static final ResourceLocation ICON_HADES_Z = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/hades_z.png");
    /**
     * The Hades Z and soul icons live directly under textures/gui, unlike the other icons, which
     * sit under textures/gui/icons.
     */
    private static final ResourceLocation ICON_HADES_SOUL = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/hades_soul_rip.png");
    private static final ResourceLocation ICON_HADES_X = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/thunderclap_x.png");
    private static final ResourceLocation ICON_HADES_V = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/hades_magma_chains_v.png");
    private static final ResourceLocation ICON_HADES_B = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/hades_mask_b.png");
    private static final ResourceLocation ICON_HADES_R = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/hades_hand_r.png");

    // ── Textures (CERBERUS) ────────────────────────────────────────────────
    private static final ResourceLocation ICON_CERBERUS_Z = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/cerberus_z.png");
    /**
     * Cerberus icons are only drawn by the mount layout, which takes over the HUD whenever the
     * player rides a CerberusBossEntity.
     */
    private static final ResourceLocation ICON_CERBERUS_X = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/cerberus_x.png");
    private static final ResourceLocation ICON_CERBERUS_C = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/cerberus_c.png");
    private static final ResourceLocation ICON_CERBERUS_V = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/cerberus_v.png");

    // ── Textures (KRATOS) ──────────────────────────────────────────────────
    private static final ResourceLocation ICON_KRATOS_Z = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/kratos_z.png");
    /**
     * ICON_KRATOS_CYCLONE is drawn for both the X and the G slots of the Kratos column.
     */
    private static final ResourceLocation ICON_KRATOS_ATTACK = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/kratos_attack.png");
    private static final ResourceLocation ICON_KRATOS_CHAIN = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/kratos_chain.png");
    private static final ResourceLocation ICON_KRATOS_CYCLONE = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/kratos_cyclone.png");
    private static final ResourceLocation ICON_KRATOS_C = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/kratos_c.png");
    private static final ResourceLocation ICON_KRATOS_V = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/kratos_v.png");
    private static final ResourceLocation ICON_KRATOS_B = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/kratos_b.png");
    private static final ResourceLocation ICON_KRATOS_BOULDER = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/kratos_b.png");
    
    // Spartan Rage ikonları
    private static final ResourceLocation ICON_KRATOS_R = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/kratos_r.png");
    /**
     * Shown in the X slot only while rage is active, where it replaces the cyclone icon.
     */
    private static final ResourceLocation ICON_KRATOS_RAGE_SLAM = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/kratos_rage_slam.png");

    // ── Textures (HERCULES) ────────────────────────────────────────────────
    private static final ResourceLocation ICON_HERCULES_PUMMEL = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/hercules_pummel.png");
    /**
     * Hercules icons; the roar, slam and rush textures map to the C, X and V slots, and the pummel
     * icon heads the column.
     */
    private static final ResourceLocation ICON_HERCULES_UPPERCUT = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/hercules_uppercut.png");
    private static final ResourceLocation ICON_HERCULES_BOULDER = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/hercules_boulder.png");
    private static final ResourceLocation ICON_HERCULES_SLAM = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/hercules_slam.png");
    private static final ResourceLocation ICON_HERCULES_ROAR = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/hercules_roar.png");
    private static final ResourceLocation ICON_HERCULES_RUSH = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/hercules_rush.png");
    private static final ResourceLocation ICON_HERCULES_LEAP = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/hercules_leap.png");
    private static final ResourceLocation ICON_HERCULES_WRATH = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/hercules_wrath.png");
    private static final ResourceLocation ICON_HERCULES_TITAN = ResourceLocation.fromNamespaceAndPath("examplemod", "textures/gui/icons/hercules_titan.png");

    // ══════════════════════════════════════════════════════════════════════
    // RENDER TETİKLEYİCİ
    // ══════════════════════════════════════════════════════════════════════
    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        // Single client instance; player, options, font and window all come from it.
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn on the title screen or while loading (no player) or when the GUI is
        // hidden with F1; everything below dereferences mc.player, so this guard must stay first.
        if (mc.player == null || mc.options.hideGui) return;

        // All drawing in this class goes through this GuiGraphics, which belongs to the current
        // frame only and is not kept.
        GuiGraphics g = event.getGuiGraphics();
        Font font = mc.font;
        // GUI-scaled sizes match the coordinate space GuiGraphics draws in, so the layout stays
        // anchored to the corner at any GUI scale.
        int screenWidth  = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();
        // Wall-clock milliseconds drive the pulse animations; sin(time / 100) repeats about every
        // 628 ms, independent of tick rate or frame rate.
        long time = System.currentTimeMillis();

        // ── ÖZEL DURUM: CERBERUS BOSS MOUNT HUD ────────────────────────────
        if (mc.player.getVehicle() instanceof CerberusBossEntity) {
            // Height of a four-slot column; subtracting it and a 16-pixel margin from the screen
            // height puts the bottom of the last slot 16 pixels above the screen's bottom edge.
            int mountTotalHeight = 4 * SLOT_SIZE + 3 * SLOT_SPACING; // T=119
            // The column's left edge sits SLOT_SIZE + 12 pixels in from the right; on a 480-wide
            // scaled screen startX is 442 and the slot ends at 468.
            int startX = screenWidth - SLOT_SIZE - 12;
            int startY = screenHeight - mountTotalHeight - 16;

            int zCd = CerberusMountClient.getZCd();
            float zProg = CerberusMountClient.getZProg();
            // Mount slots always pass isActive false, so their border only switches between the
            // grey cooldown color and the ready theme color.
            renderSlot(g, font, startX, startY, ICON_CERBERUS_Z, "Z", "Isırık", 0xFFFF2200, false, zCd, zProg, false, time, true);

            int xCd = CerberusMountClient.getXCd();
            float xProg = CerberusMountClient.getXProg();
            renderSlot(g, font, startX, startY + SLOT_SIZE + SLOT_SPACING, ICON_CERBERUS_X, "X", "Kükreme", 0xFFFF6600, false, xCd, xProg, false, time, true);

            int cCd = CerberusMountClient.getCCd();
            float cProg = CerberusMountClient.getCProg();
            renderSlot(g, font, startX, startY + 2 * (SLOT_SIZE + SLOT_SPACING), ICON_CERBERUS_C, "C", "Deprem", 0xFFFF0033, false, cCd, cProg, false, time, true);

            int vCd = CerberusMountClient.getVCd();
            float vProg = CerberusMountClient.getVProg();
            renderSlot(g, font, startX, startY + 3 * (SLOT_SIZE + SLOT_SPACING), ICON_CERBERUS_V, "V", "Ruhlar", 0xFF00E5FF, false, vCd, vProg, false, time, true);

            // Returning here hides every class layout and resource bar while mounted, even for a
            // player who also qualifies for Kratos or Zeus.
            return;
        }

        // ── ÖZEL DURUM: KRATOS SAVAŞ SİLAHI (GAOS BIÇAĞI) ──────────────────
        if (PlayerChoiceManager.isHalfGod() || (mc.player != null && 
           (mc.player.getMainHandItem().getItem() == ExampleMod.BLADES_OF_CHAOS.get() || 
            mc.player.getOffhandItem().getItem() == ExampleMod.BLADES_OF_CHAOS.get()))) {
            
            // Nine slots from top to bottom: Z, L-Click, R-Click, X, C, V, G, R, B; the same
            // 16-pixel bottom margin as the other layouts applies.
            int kratosTotalHeight = 9 * SLOT_SIZE + 8 * SLOT_SPACING; // T=274
            int startX = screenWidth - SLOT_SIZE - 12;
            int startY = screenHeight - kratosTotalHeight - 16;

            // The level bar is drawn above the first slot, so it moves with the column's height.
            renderDivineLevelBar(g, font, startX, startY, time);

            // Rage state is read once per frame and reused by most slots below, so all of them
            // switch together within one frame.
            boolean inRage = KratosRageClient.isRageActive();
            boolean hasBoulder = KratosRageClient.hasBoulder();

            // ── Z: DYNAMIC UI ─────────────────────────────────────────────
            boolean holdingBlades = (mc.player.getMainHandItem().getItem() == ExampleMod.BLADES_OF_CHAOS.get() || 
                                     mc.player.getOffhandItem().getItem() == ExampleMod.BLADES_OF_CHAOS.get());
                                     
            // During rage the Z slot pulses only while a boulder is held and its label switches
            // between the two boulder states.
            if (inRage) {
                // Öfkenin İçindeyken Z = Devlere Özel Kaya Fırlatma Modu!
                 renderSlot(g, font, startX, startY, ICON_KRATOS_BOULDER, "Z",
                           hasBoulder ? "Kaya Elde" : "Kaya Kopar",
                           0xFFFF9900, hasBoulder, 0, 0, false,
                           time, true);
            } else {
                 // The Kratos layout also shows for a half-god without the blades, so
                 // holdingBlades can be false here and the slot then shows its ready color without
                 // pulsing.
                 renderSlot(g, font, startX, startY, ICON_KRATOS_Z, "Z", "Kılıçlar",
                           0xFFFF3300, holdingBlades, 0, 0, false,
                           time, true);
            }

            // ── L-CLICK: DYNAMIC UI ───────────────────────────────────────
            if (inRage) {
                // Normal L-Click saldırısı yerine Güçlendirilmiş Yumruk göstergesi
                 boolean isRageAttacking = true; // Yumruk sürekli aktif
                 
                 // During rage the L-Click slot always pulses, since its isActive flag is a
                 // constant true.
                 renderSlot(g, font, startX, startY + SLOT_SIZE + SLOT_SPACING, ICON_KRATOS_ATTACK, "L-Click", "Yumruk 15",
                          0xFFFF2200, isRageAttacking, 0, 0, false,
                          time, true);
            } else {
                // Combo stage 1 and 2 each pick their own label; any other value, including 0,
                // falls back to the generic combo label.
                int comboStage = KratosAttackClient.getComboStage();
                boolean isAttacking = KratosAttackClient.isAttackActive();
                String label = comboStage == 1 ? "Saplama" : comboStage == 2 ? "Biçme" : "Kombo";

                renderSlot(g, font, startX, startY + SLOT_SIZE + SLOT_SPACING, ICON_KRATOS_ATTACK, "L-Click", label,
                         0xFFFF6600, isAttacking, 0, 0, false,
                          time, true);
            }

            // ── R-CLICK: DYNAMIC UI ─────────────────────────────────────
            if (inRage) {
                // Öfkenin İçindeyken R-Click = Kaya Atma Modu
                renderSlot(g, font, startX, startY + 2 * (SLOT_SIZE + SLOT_SPACING), ICON_KRATOS_BOULDER, "R-Click", hasBoulder ? "Kaya At 30" : "Kaya Yok",
                          0xFFFF7700, hasBoulder, 0, 0, false,
                           time, true);
            } else {
                // Outside rage the R-Click slot is never active and has no timer, so it always
                // shows the plain ready border.
                renderSlot(g, font, startX, startY + 2 * (SLOT_SIZE + SLOT_SPACING), ICON_KRATOS_CHAIN, "R-Click", "Zincir Çek",
                          0xFFFF9900, false, 0, 0, false,
                           time, true);
            }

            // ── X: DYNAMIC UI ─────────────────────────────────────────────
            if (inRage) {
                // Öfkenin içindeyken büyük deprem
                int slamCd = KratosRageClient.getSlamCooldownSeconds();
                // The slam slot is shown during rage regardless of level, because the level-5 lock
                // is only checked in the branch that runs outside rage.
                float slamProg = KratosRageClient.getSlamCooldownProgress();
                // Passing the cooldown seconds with isCountdown false gives the red timer, dimmed
                // icon and progress shade while the slam recharges.
                renderSlot(g, font, startX, startY + 3 * (SLOT_SIZE + SLOT_SPACING), ICON_KRATOS_RAGE_SLAM, "X", "Deprem 40", 0xFFFF2200, false, slamCd, slamProg, false, time, true);
            } else if (!DivineClientProgression.isUnlocked(5)) {
                // Locked slots pass zero timers and the faint 0x66 grey as theme color, so
                // renderSlot draws a translucent border with no timer.
                renderSlot(g, font, startX, startY + 3 * (SLOT_SIZE + SLOT_SPACING), ICON_KRATOS_CYCLONE, "X",
                           "Lv.5 Kilit", 0x66444444, false, 0, 0, false, time, true);
            } else {
                // Normal modda Kasırga
                int xCd = KratosXClient.getCooldownSeconds();
                 float xProg = KratosXClient.getCooldownProgress();
                 boolean xActive = KratosXClient.isCycloneActive();
                 // The cyclone slot pulses while the cyclone runs and shows its cooldown
                 // afterwards; both can be shown at once because isActive and the timer are
                 // independent.
                 renderSlot(g, font, startX, startY + 3 * (SLOT_SIZE + SLOT_SPACING), ICON_KRATOS_CYCLONE, "X", "Kasırga",
                         0xFFFF1100, xActive, xCd, xProg, false, time, true);
             }

            // ── C: DYNAMIC UI ─────────────────────────────────────────────
            if (!inRage && DivineClientProgression.isUnlocked(10)) {
                // C needs both no rage and level 10; otherwise the locked look is drawn, and its
                // label tells whether rage or the level is the reason.
                int cCd = KratosCClient.getCooldownSeconds();
                float cProg = KratosCClient.getCooldownProgress();
                boolean cActive = KratosCClient.isAnyCActive();
                renderSlot(g, font, startX, startY + 4 * (SLOT_SIZE + SLOT_SPACING), ICON_KRATOS_C, "C", "İnfaz",
                         0xFFFF0033, cActive, cCd, cProg, false, time, true);
            } else {
                String cLabel = inRage ? "Kilitli" : "Lv.10 Kilit";
                renderSlot(g, font, startX, startY + 4 * (SLOT_SIZE + SLOT_SPACING), ICON_KRATOS_C, "C",
                           cLabel, 0x66444444, false, 0, 0, false, time, true);
            }

            // ── V: DYNAMIC UI ─────────────────────────────────────────────
            if (!inRage && DivineClientProgression.isUnlocked(15)) {
                // V follows the same rule as C, with level 15 as the unlock.
                int vCd = KratosVClient.getCooldownSeconds();
                float vProg = KratosVClient.getCooldownProgress();
                boolean vActive = KratosVClient.isAnyVActive();
                renderSlot(g, font, startX, startY + 5 * (SLOT_SIZE + SLOT_SPACING), ICON_KRATOS_V, "V", "Altın Post",
                         0xFFFFD700, vActive, vCd, vProg, false, time, true);
            } else {
                String vLabel = inRage ? "Kilitli" : "Lv.15 Kilit";
                renderSlot(g, font, startX, startY + 5 * (SLOT_SIZE + SLOT_SPACING), ICON_KRATOS_V, "V",
                           vLabel, 0x66444444, false, 0, 0, false, time, true);
             }

            // ── G: DYNAMIC UI ─────────────────────────────────────────────
            if (!inRage) {
                 // Flame state feeds both the G slot here and renderKratosFlameBar further down,
                 // which reads the same three values again.
                 boolean isGCharging = KratosFlameClient.isChargingG();
                 boolean isGImmolation = KratosFlameClient.isImmolationActive();
                 float flamePercent  = KratosFlameClient.getFlameCharge();

                String gLabel;
                int gColor;
                if (isGImmolation) {
                    // Immolation is checked before charging, so if both flags are set the slot
                    // shows the full-flame label and gold color.
                    gLabel = "ALEV %100";
                    gColor = 0xFFFFD700; // Altın alev - aktif
                } else if (isGCharging) {
                    // The charge is truncated, not rounded, so 67.9 shows as "%67".
                    gLabel = "%" + (int) flamePercent;
                    gColor = 0xFFFF6600; // Turuncu - şarj ediliyor
                } else {
                    gLabel = "Alev Çevir";
                    gColor = 0xFFFF4400; // Turuncu-kırmızı - boş
                }

                // G reuses the cyclone icon and pulses while either charging or immolation is on;
                // it has no level lock outside rage.
                renderSlot(g, font, startX, startY + 6 * (SLOT_SIZE + SLOT_SPACING), ICON_KRATOS_CYCLONE, "G",
                        gLabel, gColor, isGCharging || isGImmolation, 0, 0, false,
                        time, true);
            } else {
                 // Rage iken G kilitli
                 renderSlot(g, font, startX, startY + 6 * (SLOT_SIZE + SLOT_SPACING), ICON_KRATOS_CYCLONE, "G",
                         "Kilitli", 0x66444444, false, 0, 0, false, time, true);
            }

            // ── R: DYNAMIC UI ─────────────────────────────────────────────
            if (!inRage && DivineClientProgression.isUnlocked(25)) {
                // R needs no rage and level 25; the remaining ultimate time and the cooldown are
                // both read so either can be shown.
                boolean rActive = KratosRClient.isUltActive();
                int rRem = KratosRClient.getActiveUltSeconds();
                int rCd = KratosRClient.getCooldownSeconds();
                float rProg = KratosRClient.getCooldownProgress();
                if (rActive) {
                    // While the ultimate runs, the remaining seconds are passed with isCountdown
                    // true, so renderSlot draws a green timer over a full-bright icon with no
                    // shade.
                    renderSlot(g, font, startX, startY + 7 * (SLOT_SIZE + SLOT_SPACING), ICON_KRATOS_R, "R", "ULTİ",
                             0xFFFF3300, true, rRem, 0, true, time, true);
                } else {
                    // Outside the ultimate, the cooldown is shown as a red timer with the
                    // bottom-up shade.
                    renderSlot(g, font, startX, startY + 7 * (SLOT_SIZE + SLOT_SPACING), ICON_KRATOS_R, "R", "Sparta Ord.",
                               0xFFFF4400, false, rCd, rProg, false, time, true);
                }
            } else {
                String rLabel = inRage ? "Kilitli" : "Lv.25 Kilit";
                renderSlot(g, font, startX, startY + 7 * (SLOT_SIZE + SLOT_SPACING), ICON_KRATOS_R, "R",
                           rLabel, 0x66444444, false, 0, 0, false, time, true);
            }

            // ── B: DYNAMIC UI ─────────────────────────────────────────────
            if (!DivineClientProgression.isUnlocked(35)) {
                // The B lock ignores rage: once level 35 is reached, B stays usable and shows
                // rage's remaining time while rage is on.
                renderSlot(g, font, startX, startY + 8 * (SLOT_SIZE + SLOT_SPACING), ICON_KRATOS_B, "B",
                           "Lv.35 Kilit", 0x66444444, false, 0, 0, false, time, true);
            } else {
                 // Remaining time and cooldown are both read before the branch, and only the one
                 // matching the rage state is passed on.
                 int bRem = KratosRageClient.getRemainingSeconds();
                 int bCd = KratosRageClient.getCooldownSeconds();
                 float bProg = KratosRageClient.getCooldownProgress();
                
                // While raging, B pulses red and counts down the remaining rage seconds in green.
                if (inRage) {
                     // Öfke aktifken "RAGE" yanıp söner
                     renderSlot(g, font, startX, startY + 8 * (SLOT_SIZE + SLOT_SPACING), ICON_KRATOS_B, "B", "RAGE",
                           0xFFFF0000, true, bRem, 0, true, time, true);
                } else {
                     // Normal zamanlarda Rage slotu
                    renderSlot(g, font, startX, startY + 8 * (SLOT_SIZE + SLOT_SPACING), ICON_KRATOS_B, "B", "Rage",
                              0xFFFF0000, false, bCd, bProg, false, time, true);
                }
            }

            // ── C GRAB UI PROMPT ──────────────────────────────────────────
            if (!inRage && KratosCClient.isGrabbing()) {
                // The centered C prompt only shows while a grab is in progress outside rage, on
                // top of the slot column.
                renderKratosCPrompt(g, font, screenWidth, screenHeight, time);
            }

            // ── KRATOS ALEV KIVRAMI BAR ───────────────────────────────────
            renderKratosFlameBar(g, font, screenWidth, screenHeight, mc, time);

            // Returning prevents the Hades, Hercules or Zeus layouts from also being drawn for a
            // Kratos player.
            return;
        }

        // ── HADES SINIFI ─────────────────────────────────────────────────────────
        if (PlayerChoiceManager.isHades()) {
            // Seven slots: Z, R-Click, X, C, V, B, R from top to bottom, with the usual 16-pixel
            // bottom margin.
            int hadesTotalHeight = 7 * SLOT_SIZE + 6 * SLOT_SPACING; // T=212
            int startX = screenWidth - SLOT_SIZE - 12;
            int startY = screenHeight - hadesTotalHeight - 16;

            // The level bar sits above the Hades column just as for the other classes.
            renderDivineLevelBar(g, font, startX, startY, time);

            // ── Z: DYNAMIC UI (PENÇELER) ───────────────────────────────────
            boolean holdingClaws = (mc.player.getMainHandItem().getItem() == ExampleMod.CLAWS_OF_HADES.get() || 
                                    mc.player.getOffhandItem().getItem() == ExampleMod.CLAWS_OF_HADES.get());
            // Z pulses while the claws are in either hand; it has no cooldown and no level lock.
            renderSlot(g, font, startX, startY, ICON_HADES_Z, "Z", "Pençe", 
                       0xFFB428FF, holdingClaws, 0, 0f, false, time, true);

            // ── R-Click: Ruh Çek ──────────────────────────────────────────────────
            int soulCd = HadesSoulRipClient.getCooldownSeconds();
            float soulProg = HadesSoulRipClient.getCooldownProgress();
            // isQTEActive is read as a public static field rather than through a getter, and makes
            // the slot pulse while true.
            renderSlot(g, font, startX, startY + SLOT_SIZE + SLOT_SPACING, ICON_HADES_SOUL, "R-Click", "Ruh Çek",
                       0xFFE040FF, HadesSoulRipClient.isQTEActive, soulCd, soulProg, false, time, true);

            // ── X: Çarpış ──────────────────────────────────────────────────────
            if (!com.example.examplemod.client.rpg.DivineClientProgression.isUnlocked(5)) {
                // The fully qualified DivineClientProgression here is the same class as the
                // imported one used elsewhere.
                renderSlot(g, font, startX, startY + 2 * (SLOT_SIZE + SLOT_SPACING), ICON_HADES_X, "X", "Lv.5 Kilit", 0x66444444, false, 0, 0, false, time, true);
            } else {
                boolean xActive = HadesXClient.isVfxActive();
                int xCd = HadesXClient.getCooldownSeconds();
                float xProg = HadesXClient.getCooldownProgress();
                renderSlot(g, font, startX, startY + 2 * (SLOT_SIZE + SLOT_SPACING), ICON_HADES_X, "X", "Çarpış", 0xFFFF3366, xActive, xCd, xProg, false, time, true);
            }

            // ── C: İnfaz (kanca) ──────────────────────────────────────────────
            if (!com.example.examplemod.client.rpg.DivineClientProgression.isUnlocked(10)) {
                renderSlot(g, font, startX, startY + 3 * (SLOT_SIZE + SLOT_SPACING), ICON_C, "C", "Lv.10 Kilit", 0x66444444, false, 0, 0, false, time, true);
            } else {
                // The C slot pulses while the hook is active and also when HadesCClient.state
                // equals 4.
                boolean cActive = HadesCClient.isHookActive() || HadesCClient.state == 4;
                int cCd = HadesCClient.getCooldownSeconds();
                float cProg = HadesCClient.getCooldownProgress();
                renderSlot(g, font, startX, startY + 3 * (SLOT_SIZE + SLOT_SPACING), ICON_C, "C", "İnfaz", 0xFFFF2222, cActive, cCd, cProg, false, time, true);
            }

            // ── V: Zincir ─────────────────────────────────────────────────────
            if (!com.example.examplemod.client.rpg.DivineClientProgression.isUnlocked(15)) {
                renderSlot(g, font, startX, startY + 4 * (SLOT_SIZE + SLOT_SPACING), ICON_HADES_V, "V", "Lv.15 Kilit", 0x66444444, false, 0, 0, false, time, true);
            } else {
                boolean vActive = HadesVClient.isVfxActive();
                int vCd = HadesVClient.getCooldownSeconds();
                float vProg = HadesVClient.getCooldownProgress();
                renderSlot(g, font, startX, startY + 4 * (SLOT_SIZE + SLOT_SPACING), ICON_HADES_V, "V", "Zincir", 0xFFFF6600, vActive, vCd, vProg, false, time, true);
            }

            // ── B: Dönüşüm ────────────────────────────────────────────────────
            if (!com.example.examplemod.client.rpg.DivineClientProgression.isUnlocked(35)) {
                renderSlot(g, font, startX, startY + 5 * (SLOT_SIZE + SLOT_SPACING), ICON_HADES_B, "B", "Lv.35 Kilit", 0x66444444, false, 0, 0, false, time, true);
            } else {
                boolean bActive = BAbilityClientHandler.isTransformationActive();
                int bActiveSec = BAbilityClientHandler.getActiveSeconds();
                // The cooldown is forced to 0 when not on cooldown, so the slot shows ready
                // regardless of what getCooldownSeconds returns then.
                int bCd = BAbilityClientHandler.isOnCooldown() ? BAbilityClientHandler.getCooldownSeconds() : 0;
                float bProg = BAbilityClientHandler.getCooldownProgress();

                // While the transformation is active its remaining seconds are shown as a green
                // countdown; otherwise the red cooldown timer and shade are shown.
                if (bActive) {
                    renderSlot(g, font, startX, startY + 5 * (SLOT_SIZE + SLOT_SPACING), ICON_HADES_B, "B", "Dönüşüm", 0xFFFF0055, true, bActiveSec, 0f, true, time, true);
                } else {
                    renderSlot(g, font, startX, startY + 5 * (SLOT_SIZE + SLOT_SPACING), ICON_HADES_B, "B", "Dönüşüm", 0xFFFF0055, false, bCd, bProg, false, time, true);
                }
            }

            // ── R: Yeraltı Eli (Ultimate) ─────────────────────────────────────
            if (!com.example.examplemod.client.rpg.DivineClientProgression.isUnlocked(25)) {
                renderSlot(g, font, startX, startY + 6 * (SLOT_SIZE + SLOT_SPACING), ICON_HADES_R, "R", "Lv.25 Kilit", 0x66444444, false, 0, 0, false, time, true);
            } else {
                // The hand's active flag and its cooldown are independent, so the slot can pulse
                // and show a timer at the same time.
                boolean rHandActive = HadesRClient.isHandActive();
                int rCd = HadesRClient.getCooldownSeconds();
                float rProg = HadesRClient.getCooldownProgress();
                renderSlot(g, font, startX, startY + 6 * (SLOT_SIZE + SLOT_SPACING), ICON_HADES_R, "R", "Yeraltı Eli", 0xFF8B0000, rHandActive, rCd, rProg, false, time, true);
            }
            
            // ── HADES RUH BARI ────────────────────────────────────────────────────
            renderHadesSoulBar(g, font, screenWidth, screenHeight, mc, time);
            
            // After the Hades column and its soul bar, nothing else is drawn.
            return;
        }

        // ── HERCULES SINIFI ──────────────────────────────────────────────────────
        if (PlayerChoiceManager.isHercules()) {
            // Eight slots: left mouse, Z, X, C, V, G, B, R; unlike the other classes, no slot in
            // this layout checks a level lock.
            int herculesTotalHeight = 8 * SLOT_SIZE + 7 * SLOT_SPACING; // T=243
            int startX = screenWidth - SLOT_SIZE - 12;
            int startY = screenHeight - herculesTotalHeight - 16;

            renderDivineLevelBar(g, font, startX, startY, time);

            // ── SOL FARE: Pummel Combo Stage ────────────────────────────────
            int combo = HerculesClient.getComboStage();
            boolean pummelActive = HerculesClient.isAttackActive();
            // Stage 0 shows the base label; any other stage shows "Kombo" followed by the number,
            // e.g. stage 3 gives "Kombo 3".
            String pummelLabel = combo == 0 ? "Pummel" : "Kombo " + combo;
            renderSlot(g, font, startX, startY, ICON_HERCULES_PUMMEL, "Sol", pummelLabel, 0xFFFF9900, pummelActive, 0, 0f, false, time, true);

            // ── Z: Uppercut (Aparkat) ───────────────────────────────────────
            int zCd   = HerculesClient.getZCooldownSeconds();
            float zProg = HerculesClient.getZCooldownProgress();
            // Z, X, C, V and G all pass isActive false, so only cooldown and ready states are
            // visible for them.
            renderSlot(g, font, startX, startY + 1 * (SLOT_SIZE + SLOT_SPACING), ICON_HERCULES_UPPERCUT, "Z", "Aparkat",      0xFFFFBB00, false, zCd, zProg, false, time, true);

            // ── X: Ground Slam (Deprem) ─────────────────────────────────────
            int xCd   = HerculesClient.getXCooldownSeconds();
            float xProg = HerculesClient.getXCooldownProgress();
            renderSlot(g, font, startX, startY + 2 * (SLOT_SIZE + SLOT_SPACING), ICON_HERCULES_SLAM,    "X", "Deprem",     0xFFFF3300, false, xCd, xProg, false, time, true);

            // ── C: Divine Roar (Kükreme) ────────────────────────────────────
            int cCd   = HerculesClient.getCCooldownSeconds();
            float cProg = HerculesClient.getCCooldownProgress();
            renderSlot(g, font, startX, startY + 3 * (SLOT_SIZE + SLOT_SPACING), ICON_HERCULES_ROAR,    "C", "Kükreme",    0xFFFFCC00, false, cCd, cProg, false, time, true);

            // ── V: Rush (Hücum) ─────────────────────────────────────────────
            int vCd   = HerculesClient.getVCooldownSeconds();
            float vProg = HerculesClient.getVCooldownProgress();
            renderSlot(g, font, startX, startY + 4 * (SLOT_SIZE + SLOT_SPACING), ICON_HERCULES_RUSH,    "V", "Hücum",      0xFFFF5500, false, vCd, vProg, false, time, true);

            // ── G: Leap (Sıçrayış) ──────────────────────────────────────────
            int gCd   = HerculesClient.getGCooldownSeconds();
            float gProg = HerculesClient.getGCooldownProgress();
            renderSlot(g, font, startX, startY + 5 * (SLOT_SIZE + SLOT_SPACING), ICON_HERCULES_LEAP,    "G", "Sıçrayış", 0xFF00DDFF, false, gCd, gProg, false, time, true);

            // ── B: Titan Form ────────────────────────────────────────────────
            boolean bActive = BAbilityClientHandler.isTransformationActive();
            int bActiveSec  = BAbilityClientHandler.getActiveSeconds();
            // Same transformation handler as the Hades and Zeus B slots, so all three read one
            // shared state.
            int bCd         = BAbilityClientHandler.isOnCooldown() ? BAbilityClientHandler.getCooldownSeconds() : 0;
            float bCdProg   = BAbilityClientHandler.getCooldownProgress();
            if (bActive) {
                 // Active transformation: green countdown of the remaining seconds with a pulsing
                 // gold border.
                 renderSlot(g, font, startX, startY + 6 * (SLOT_SIZE + SLOT_SPACING), ICON_HERCULES_TITAN, "B", "Titan", 0xFFFFD700, true,  bActiveSec, 0f,        true, time, true);
            } else {
                 renderSlot(g, font, startX, startY + 6 * (SLOT_SIZE + SLOT_SPACING), ICON_HERCULES_TITAN, "B", "Titan", 0xFFFFD700, false, bCd,       bCdProg,   false, time, true);
            }

            // ── R: Wrath (Hercules Ultimate) ────────────────────────────────
            int rCd = HerculesClient.getRCooldownSeconds();
            float rProg = HerculesClient.getRCooldownProgress();
            // The Hercules R slot never pulses; only its cooldown is shown.
            renderSlot(g, font, startX, startY + 7 * (SLOT_SIZE + SLOT_SPACING), ICON_HERCULES_WRATH, "R", "ULTİ", 0xFFFF1100, false, rCd, rProg, false, time, true);

            // Hercules draws no centered resource bar, only the column and the level bar.
            return;
        }

        // Zeus is the last layout; a player matching none of the checks above gets no ability HUD
        // at all.
        if (!PlayerChoiceManager.isZeus()) return;

        // Seven Zeus slots: Z, X, C, V, G, B, R, using the same anchoring as the other layouts.
        int totalHeight = 7 * SLOT_SIZE + 6 * SLOT_SPACING; // T=212
        // Ekranın sağ alt köşesine sabitlendi
        int startX = screenWidth - SLOT_SIZE - 12; // Sağdan 12px boşluk
        int startY = screenHeight - totalHeight - 16; // Alttan 16px boşluk

        renderDivineLevelBar(g, font, startX, startY, time);
        // ── Z: Aktif mi? (Toggle) ─────────────────────────────────────────
        boolean zActive = PlayerAbilityData.isActive(mc.player.getUUID());
        // The Z toggle state is looked up by the player's UUID; Z has no cooldown or lock and only
        // pulses while on.
        renderSlot(g, font, startX, startY, ICON_Z, "Z", "Işın", 0xFF00E5FF, zActive, 0, 0, false, time, true);

        // ── X: Thunder Clap ───────────────────────────────────────────────
        if (!DivineClientProgression.isUnlocked(5)) {
            renderSlot(g, font, startX, startY + 1 * (SLOT_SIZE + SLOT_SPACING), ICON_X, "X", "Lv.5 Kilit", 0x66444444, false, 0, 0, false, time, true);
        } else {
            boolean xActive  = XAbilityClientHandler.isActive();
            // Cooldown seconds are zeroed unless the handler reports a cooldown, which keeps a
            // stale value from dimming a ready slot.
            int xCd          = XAbilityClientHandler.isOnCooldown() ? XAbilityClientHandler.getCooldownSeconds() : 0;
            float xCdProg    = XAbilityClientHandler.getCooldownProgress();
            renderSlot(g, font, startX, startY + 1 * (SLOT_SIZE + SLOT_SPACING), ICON_X, "X", "Çarpış", 0xFFFFD700, xActive, xCd, xCdProg, false, time, true);
        }

        // ── C: Sıçrama ───────────────────────────────────────────────────
        if (!DivineClientProgression.isUnlocked(10)) {
            renderSlot(g, font, startX, startY + 2 * (SLOT_SIZE + SLOT_SPACING), ICON_C, "C", "Lv.10 Kilit", 0x66444444, false, 0, 0, false, time, true);
        } else {
            boolean cActive  = CLeapHandler.isActive();
            int cCd          = CLeapHandler.isOnCooldown() ? CLeapHandler.getCooldownSeconds() : 0;
            float cCdProg    = CLeapHandler.getCooldownProgress();
            // The leap slot pulses while the leap is active and shows its cooldown once the
            // handler reports one.
            renderSlot(g, font, startX, startY + 2 * (SLOT_SIZE + SLOT_SPACING), ICON_C, "C", "Sıçrama", 0xFF00FFCC, cActive, cCd, cCdProg, false, time, true);
        }

        // ── V: Thunder Ball ───────────────────────────────────────────────
        if (!DivineClientProgression.isUnlocked(15)) {
            renderSlot(g, font, startX, startY + 3 * (SLOT_SIZE + SLOT_SPACING), ICON_V, "V", "Lv.15 Kilit", 0x66444444, false, 0, 0, false, time, true);
        } else {
            int vCd       = VAbilityClientHandler.isOnCooldown() ? VAbilityClientHandler.getCooldownSeconds() : 0;
            float vCdProg = VAbilityClientHandler.getCooldownProgress();
            // V never pulses; only its cooldown is shown.
            renderSlot(g, font, startX, startY + 3 * (SLOT_SIZE + SLOT_SPACING), ICON_V, "V", "Top",  0xFFA855F7, false, vCd, vCdProg, false,  time, true);
        }

        // ── G: Işınlan / Thunder Teleport ────────────────────────────────
        if (!DivineClientProgression.isUnlocked(20)) {
            // The G slot reuses the C icon and unlocks at level 20.
            renderSlot(g, font, startX, startY + 4 * (SLOT_SIZE + SLOT_SPACING), ICON_C, "G", "Lv.20 Kilit", 0x66444444, false, 0, 0, false, time, true);
        } else {
            int  gCd      = ZeusTeleportClient.getCooldownSeconds();
            float gCdProg = ZeusTeleportClient.getCooldownProgress();
            renderSlot(g, font, startX, startY + 4 * (SLOT_SIZE + SLOT_SPACING), ICON_C, "G", "Işınlan", 0xFF00E5FF, false, gCd, gCdProg, false, time, true);
        }

        // ── B: Zeus Dönüşüm ───────────────────────────────────────────────
        if (!DivineClientProgression.isUnlocked(35)) {
            renderSlot(g, font, startX, startY + 5 * (SLOT_SIZE + SLOT_SPACING), ICON_B, "B", "Lv.35 Kilit", 0x66444444, false, 0, 0, false, time, true);
        } else {
            // The slot counts as transformed if either the per-player transform handler or the
            // shared B handler says so.
            boolean bActive =
                ZeusTransformHandler.isActive(mc.player.getUUID()) ||
                BAbilityClientHandler.isTransformationActive();
            // The remaining seconds come from BAbilityClientHandler even when only
            // ZeusTransformHandler reports the transformation as active.
            int bActiveSec = BAbilityClientHandler.getActiveSeconds();
            int bCd        = BAbilityClientHandler.isOnCooldown()
                                ? BAbilityClientHandler.getCooldownSeconds() : 0;
            float bCdProg  = BAbilityClientHandler.getCooldownProgress();
            if (bActive) {
                renderSlot(g, font, startX, startY + 5 * (SLOT_SIZE + SLOT_SPACING), ICON_B, "B", "Zeus", 0xFFFFCC00, true, bActiveSec, 0f, true, time, true);
            } else {
                renderSlot(g, font, startX, startY + 5 * (SLOT_SIZE + SLOT_SPACING), ICON_B, "B", "Zeus", 0xFFFFCC00, false, bCd, bCdProg, false, time, true);
            }
        }

        // ── R: Wrath ──────────────────────────────────────────────────────
        if (!DivineClientProgression.isUnlocked(25)) {
            renderSlot(g, font, startX, startY + 6 * (SLOT_SIZE + SLOT_SPACING), ICON_R, "R", "Lv.25 Kilit", 0x66444444, false, 0, 0, false, time, true);
        } else {
            // While the storm is active, its remaining seconds are counted down in green;
            // otherwise the cooldown is shown in red.
            boolean rStormActive  = RAbilityClientHandler.isStormActive();
            int rActiveSec      = RAbilityClientHandler.getActiveSeconds();
            int rCd             = RAbilityClientHandler.isOnCooldown() ? RAbilityClientHandler.getCooldownSeconds() : 0;
            float rCdProg       = RAbilityClientHandler.getCooldownProgress();
            if (rStormActive) {
                renderSlot(g, font, startX, startY + 6 * (SLOT_SIZE + SLOT_SPACING), ICON_R,  "R", "Wrath", 0xFFFF3333, true, rActiveSec, 0f, true, time, true);
            } else {
                renderSlot(g, font, startX, startY + 6 * (SLOT_SIZE + SLOT_SPACING), ICON_R,  "R", "Wrath", 0xFFFF3333, false, rCd, rCdProg, false, time, true);
            }
        }

        // ── ZEUS MANA BARI + TOOLTIP ──────────────────────────────────────────
        renderZeusManaBar(g, font, screenWidth, screenHeight, mc, time);
    }

    // ── RPG SEVİYE ÇUBUĞU ──────────────────────────────────────────────────
    private static void renderDivineLevelBar(GuiGraphics g, Font font, int x, int y, long time) {
        // Level, XP and ratio are read separately, so the text and the fill width each come from
        // their own getter.
        int lvl = DivineClientProgression.getLevel();
        int curXp = DivineClientProgression.getCurrentXP();
        int reqXp = DivineClientProgression.getRequiredXP();
        float ratio = DivineClientProgression.getProgressRatio();

        int barW = 85; 
        int barH = 14;
        // The bar's right edge lines up with the slot column's right edge: x - 85 + 26 ends at x +
        // 26.
        int barX = x - barW + SLOT_SIZE;
        // The bar sits 6 pixels above the first slot; its 2-pixel frame then reaches 8 pixels up
        // from there.
        int barY = y - barH - 6;

        // Three nested fills make a dark outer frame, a purple border and the inner background,
        // each one pixel smaller than the last.
        g.fill(barX - 2, barY - 2, barX + barW + 2, barY + barH + 2, 0xEE090410);
        g.fill(barX - 1, barY - 1, barX + barW + 1, barY + barH + 1, 0xFF35124A);
        g.fill(barX, barY, barX + barW, barY + barH, 0xFF12071A);

        // The ratio is clamped to 0..1 before scaling, so 0.42 fills 35 of 85 pixels and any value
        // above 1 fills the bar exactly.
        int fillW = (int)(barW * Math.min(1.0f, Math.max(0f, ratio)));
        if (fillW > 0) {
            g.fill(barX, barY, barX + fillW, barY + barH, 0xFFD35400);
            // The top three rows of the fill are redrawn lighter as a highlight.
            g.fill(barX, barY, barX + fillW, barY + 3, 0xFFF39C12);
        }

        // The § sequences are Minecraft formatting codes that color each part of the text; the
        // 0xFFFFFFFF passed to drawString only applies before the first code.
        String lvlStr = "§6Lv." + lvl;
        String xpStr = "§e" + curXp + "§7/§e" + reqXp;

        g.drawString(font, lvlStr, barX + 3, barY + 3, 0xFFFFFFFF, true);
        // The XP text is right-aligned 3 pixels inside the bar's right edge, measured with
        // font.width so it fits any number length.
        g.drawString(font, xpStr, barX + barW - font.width(xpStr) - 3, barY + 3, 0xFFFFFFFF, true);
    }

    // ── TEK SLOT RENDER ────────────────────────────────────────────────────
    private static void renderSlot(
            GuiGraphics g, Font font,
            int x, int y,
            ResourceLocation icon,
            String keybind, String abilityName, int themeColor,
            boolean isActive, int timerSeconds,
            float cdProgress, boolean isCountdown, long time,
            boolean hasTexture) {

        // Active slots get a slightly lighter, more opaque background than idle ones.
        int bg = isActive ? 0xCC1A1A2E : 0xBB0D0D14;
        g.fill(x, y, x + SLOT_SIZE, y + SLOT_SIZE, bg);

        int border;
        if (isActive) {
            // Pulse runs from 0 to 1, so alpha swings between 180 and 255 about every 628 ms.
            float pulse = (float)(0.5 + 0.5 * Math.sin(time / 100.0));
            int alpha     = (int)(180 + 75 * pulse);
            // The theme color's own alpha is replaced by the pulsing alpha, so even the faint
            // locked grey would pulse at full strength if marked active.
            border = (alpha << 24) | (themeColor & 0xFFFFFF);
        } else if (timerSeconds > 0) {
            // Any running timer that is not an active state turns the border a fixed grey, hiding
            // the theme color until the timer reaches 0.
            border = 0x66555555;
        } else {
            // The ready border uses themeColor with its own alpha, which is why the 0x66 locked
            // grey looks faint.
            border = themeColor; 
        }
        g.renderOutline(x, y, SLOT_SIZE, SLOT_SIZE, border);

        // Drawable resimlerin ortalanıp boşluk bırakılması için padding ayarlandı
        int iconPadding = 3;
        int iconX = x + iconPadding;
        int iconY = y + iconPadding;
        // With 3 pixels of padding on each side the icon is 20 by 20 inside the 26-pixel slot.
        int iconSize = SLOT_SIZE - (iconPadding * 2);

        if (hasTexture) {
            // Icons dim to alpha 0x55 only during a cooldown; countdowns of an active ability keep
            // the icon fully bright.
            int texColor = (timerSeconds > 0 && !isCountdown) ? 0x55FFFFFF : 0xFFFFFFFF;
            // Splits the ARGB int into four 0..1 floats for setColor, e.g. 0x55 alpha becomes
            // about 0.33.
            g.setColor(((texColor >> 16) & 0xFF) / 255f, ((texColor >> 8) & 0xFF) / 255f, (texColor & 0xFF) / 255f, ((texColor >> 24) & 0xFF) / 255f);
            // Passing the drawn size as the texture size maps the whole texture onto the 20-pixel
            // square, whatever the image's pixel size.
            g.blit(icon, iconX, iconY, 0f, 0f, iconSize, iconSize, iconSize, iconSize);
            // Resets the tint so later draws in this frame are not dimmed.
            g.setColor(1f, 1f, 1f, 1f);
        }

        // The shade needs a cooldown timer and a positive progress; countdowns and zero progress
        // draw none.
        if (timerSeconds > 0 && !isCountdown && cdProgress > 0f) {
            // The shade grows from the slot's bottom: progress 0.5 gives 13 of 26 pixels.
            int overlayH = (int)(SLOT_SIZE * cdProgress);
            g.fill(x, y + SLOT_SIZE - overlayH, x + SLOT_SIZE, y + SLOT_SIZE, 0x88000000);
        }

        // The key label is drawn last over the icon, in the top-left corner, with a shadow for
        // contrast.
        g.drawString(font, keybind, x + 2, y + 2, 0xFFFFFFFF, true);

        if (timerSeconds > 0) {
            String timerStr = timerSeconds + "s";
            int tw = font.width(timerStr);
            // Centers the timer in the slot, e.g. a 12-pixel-wide "5s" starts 7 pixels in.
            int tx = x + (SLOT_SIZE - tw) / 2;
            int ty = y + (SLOT_SIZE - font.lineHeight) / 2;
            // Green marks an active duration counting down and red marks a cooldown, matching the
            // icon dimming above.
            int tColor = isCountdown ? 0xFF00FF66 : 0xFFFF4444;
            g.drawString(font, timerStr, tx, ty, tColor, true);
        }
    }

    // ── YERALTI TANRISI RUH BARI (HADES) + TOOLTIP ──────────────────────────────────────────────
    private static void renderHadesSoulBar(
            GuiGraphics g, Font font,
            int screenWidth, int screenHeight,
            Minecraft mc, long time) {

        // Souls and the damage multiplier both come from HadesSoulManager for the local player.
        int souls = HadesSoulManager.getSouls(mc.player);
        float multiplier = HadesSoulManager.getDamageMultiplier(mc.player);

        int barWidth = 140;
        int barHeight = 5;
        int centerX = screenWidth / 2;
        // A 140-pixel bar centered horizontally, e.g. at width 480 it spans x 170 to 310.
        int barX = centerX - (barWidth / 2);
        
        boolean isCreative = mc.player != null && mc.player.isCreative();
        // Creative mode uses a 20-pixel smaller offset, moving the bar lower; at height 270 barY
        // is 212 in creative and 192 otherwise.
        int xpBarOffset = isCreative ? 38 : 58;
        int barY = screenHeight - xpBarOffset - 20;

        // Arka plan çerçevesi ve koyu arka plan
        g.fill(barX - 2, barY - 2, barX + barWidth + 2, barY + barHeight + 2, 0xEE090410);
        g.fill(barX - 1, barY - 1, barX + barWidth + 1, barY + barHeight + 1, 0xFF35124A); // Koyu Mor Çerçeve
        g.fill(barX, barY, barX + barWidth, barY + barHeight, 0xFF12071A); // Koyu mor arka plan

        // Gradient dolgu (mordan açık tona)
        int maxSouls = 200;
        // Souls are clamped to 0..200 for the fill only; the label below still prints the raw
        // value.
        int safeSouls = Math.min(maxSouls, Math.max(0, souls));
        float fillPercent = (float) safeSouls / maxSouls;
        // 50 souls give 0.25 of the width, i.e. 35 pixels.
        int fillWidth = (int) (barWidth * fillPercent);

        if (fillWidth > 0) {
            // One-pixel-wide column per step so each column gets its own gradient color.
            for (int i = 0; i < fillWidth; i++) {
                // The ratio divides by the full bar width, not the fill width, so each x position
                // keeps a fixed color and more souls reveal more of the gradient.
                float ratio = (float) i / barWidth;
                
                // R: 140 -> 255
                int r = (int) (140 + ratio * 115);
                // G: 30 -> 220
                int gVal = (int) (30 + ratio * 190);
                // B: 240 -> 190
                int b = (int) (240 - ratio * 50);
                
                // Piksel sütunu başına renk
                int gradientColor = 0xFF000000 | ((r & 0xFF) << 16) | ((gVal & 0xFF) << 8) | (b & 0xFF);
                // Each column fills the full 5-pixel bar height.
                g.fill(barX + i, barY, barX + i + 1, barY + barHeight, gradientColor);
            }
            // Üst kısma ince bir parlama/ışıma hattı
            g.fill(barX, barY, barX + fillWidth, barY + 1, 0x88FFFFFF);
        }

        // Sınır Degerlerini Çiz (0 ve 200)
        g.drawString(font, "0", barX - 9, barY - 1, 0xFF9999AA, true);
        // The end labels are fixed strings and sit just outside the bar on each side.
        g.drawString(font, "200", barX + barWidth + 3, barY - 1, 0xFF00E5FF, true);

        // Hasar Bonusu Yüzdesi (Tooltip)
        int diffPercent = Math.round((multiplier - 1.0f) * 100);
        String diffText = (diffPercent >= 0 ? "§a+" : "§c") + diffPercent + "% Hasar";
        // The raw soul count is printed, so values outside 0..200 still appear in the text.
        String label = "§d✦ §f" + souls + "§7/§d200 Ruh §8[" + diffText + "§8] §d✦";

        // Metni barın tam üstüne dinamik ortalayalım
        int labelWidth = font.width(label);
        // The label is centered 9 pixels above the bar using its measured width.
        g.drawString(font, label, centerX - (labelWidth / 2), barY - 9, 0xFFFFFFFF, true);
    }

    // ── ZEUS MANA BARI ───────────────────────────────────────────────────────────
    private static void renderZeusManaBar(
            GuiGraphics g, Font font,
            int screenWidth, int screenHeight,
            Minecraft mc, long time) {

        // Mana is read for the local player; the bar's frame and layout mirror the soul bar with a
        // blue palette.
        int mana = ZeusManaManager.getMana(mc.player);

        int barWidth = 140;
        int barHeight = 5;
        int centerX = screenWidth / 2;
        int barX = centerX - (barWidth / 2);

        boolean isCreative = mc.player != null && mc.player.isCreative();
        int xpBarOffset = isCreative ? 38 : 58;
        // Same creative-mode offset as the soul bar, so both bars sit at the same height.
        int barY = screenHeight - xpBarOffset - 20;

        // Yıldırım temalı arka plan çerçevesi
        g.fill(barX - 2, barY - 2, barX + barWidth + 2, barY + barHeight + 2, 0xEE051020);
        g.fill(barX - 1, barY - 1, barX + barWidth + 1, barY + barHeight + 1, 0xFF0077B6); // Canlı Mavi Hat
        g.fill(barX, barY, barX + barWidth, barY + barHeight, 0xFF061830); // Derin Lacivert

        // Max 100 üzerinden Dinamik Mavi-Turkuaz Gradient Çizimi
        int maxMana = 100;
        // Mana is clamped to 0..100 for the fill; 60 mana fills 84 of 140 pixels.
        int safeMana = Math.min(maxMana, Math.max(0, mana));
        float fillPercent = (float) safeMana / maxMana;
        int fillWidth = (int) (barWidth * fillPercent);

        if (fillWidth > 0) {
            for (int i = 0; i < fillWidth; i++) {
                // Halfway across (i = 70, ratio 0.5) the color is r 127, g 182, b 130, moving from
                // blue toward yellow.
                float ratio = (float) i / barWidth;
                
                // R: 0 -> 255
                int r = (int) (0 + ratio * 255);
                // G: 150 -> 214
                int gVal = (int) (150 + ratio * 64);
                // B: 220 -> 40
                int b = (int) (220 - ratio * 180);
                
                // Combines opaque alpha with the three channels; the masks keep each channel in
                // one byte.
                int gradientColor = 0xFF000000 | ((r & 0xFF) << 16) | ((gVal & 0xFF) << 8) | (b & 0xFF);
                g.fill(barX + i, barY, barX + i + 1, barY + barHeight, gradientColor);
            }
            // Elektrik Şok Işımasının Üst Hattı
            g.fill(barX, barY, barX + fillWidth, barY + 1, 0x88FFFFFF);
        }

        // Sınır Değerlerini Çiz (0 ve 100)
        g.drawString(font, "0", barX - 9, barY - 1, 0xFF88AACC, true);
        // The "100" label is a fixed string and does not follow any maximum read from
        // ZeusManaManager.
        g.drawString(font, "100", barX + barWidth + 3, barY - 1, 0xFFFFD700, true);

        // Only the mana number is live; the regeneration text in brackets is a constant string.
        String label = "§b⚡ §f" + mana + "§7/§e100 Mana §8[§a+2/3sn§8] §b⚡";
        int labelWidth = font.width(label);
        g.drawString(font, label, centerX - (labelWidth / 2), barY - 9, 0xFFFFFFFF, true);
    }

    // C infaz butonu göstergesi (Kratos)
    private static void renderKratosCPrompt(
            GuiGraphics g, Font font,
            int screenWidth, int screenHeight, long time) {
        
        int centerX = screenWidth / 2;
        // The prompt box is centered horizontally and 38 pixels below the screen's vertical
        // middle.
        int centerY = (screenHeight / 2) + 38;

        String keyText = "[ C ]";
        String actionText = "İNFAZ ET";

        int boxW = 80;
        int boxH = 22;
        int boxX = centerX - (boxW / 2);
        // An 80 by 22 box centered on that point.
        int boxY = centerY - (boxH / 2);

        float pulse = (float)(0.5 + 0.5 * Math.sin(time / 120.0));
        // Pulse period here is about 754 ms (time / 120), slightly slower than the slot borders.
        int alpha = (int)(180 + pulse * 75);
        // The red border's alpha is rebuilt each frame from the pulse, ranging 180 to 255.
        int borderColor = (alpha << 24) | 0xFF2200;

        int bgColor = 0xDD150505;

        // The border is a fill one pixel larger on each side, which the background fill then
        // covers except for the outline.
        g.fill(boxX - 1, boxY - 1, boxX + boxW + 1, boxY + boxH + 1, borderColor);
        g.fill(boxX, boxY, boxX + boxW, boxY + boxH, bgColor);
        // Solid 3-pixel accent strips on the box's left and right inner edges.
        g.fill(boxX, boxY, boxX + 3, boxY + boxH, 0xFFFF3300);
        g.fill(boxX + boxW - 3, boxY, boxX + boxW, boxY + boxH, 0xFFFF3300);

        int keyW = font.width(keyText);
        // Key text on the upper line, 3 pixels below the box top, centered by its measured width.
        g.drawString(font, keyText, centerX - (keyW / 2), boxY + 3, 0xFFFFD700, true);

        int actW = font.width(actionText);
        // Action text on the lower line, 12 pixels below the box top.
        g.drawString(font, actionText, centerX - (actW / 2), boxY + 12, 0xFFFF3333, true);
    }

    // Kratos G alev barı
    private static void renderKratosFlameBar(
            GuiGraphics g, Font font,
            int screenWidth, int screenHeight,
            Minecraft mc, long time) {

        // Reads the same flame state as the G slot; the bar is drawn in every Kratos frame, even
        // at zero charge.
        float charge = com.example.examplemod.client.KratosFlameClient.getFlameCharge();
        boolean immolation = com.example.examplemod.client.KratosFlameClient.isImmolationActive();
        boolean isCharging = com.example.examplemod.client.KratosFlameClient.isChargingG();

        int barWidth = 140;
        int barHeight = 5;
        int centerX = screenWidth / 2;
        int barX = centerX - (barWidth / 2);

        boolean isCreative = mc.player != null && mc.player.isCreative();
        int xpBarOffset = isCreative ? 38 : 58;
        // Same creative offset as the other centered bars, so the bars line up with each other.
        int barY = screenHeight - xpBarOffset - 20;

        // Alev aktif: Turuncu | Şarjlanıyor: Açık turuncu | Pasif: Koyu kızıl
        int borderColor = immolation ? 0xFFFF7700 : (isCharging ? 0xFFFF9900 : 0xFF8B2500);
        
        // Outer dark frame; the border fill above it in the code is the color picked by the flame
        // state.
        g.fill(barX - 2, barY - 2, barX + barWidth + 2, barY + barHeight + 2, 0xEE120502);
        g.fill(barX - 1, barY - 1, barX + barWidth + 1, barY + barHeight + 1, borderColor);
        g.fill(barX, barY, barX + barWidth, barY + barHeight, 0xFF240A03); // Ashes (Kül) Siyahsı Renk

        float maxFlame = 100f;
        // Charge is a float clamped to 0..100, so 42.5 fills 59 of 140 pixels after truncation.
        float safeFlame = Math.min(maxFlame, Math.max(0f, charge));
        float fillPercent = safeFlame / maxFlame;
        int fillWidth = (int) (barWidth * fillPercent);

        if (fillWidth > 0) {
            for (int i = 0; i < fillWidth; i++) {
                // Red stays at 255 while green rises 40 to 240 and blue 0 to 40, going from
                // red-orange to gold across the full width.
                float ratio = (float) i / barWidth;
                // Kırmızı-turuncu (255, 40, 0) -> Altın (255, 240, 40)
                int r = 255;
                int gVal = (int) (40 + ratio * 200); // Turuncu geçiş efekti
                int b = (int) (0 + ratio * 40);

                // Parlak Alev Şelalesi gölgeleme
                int gradientColor = 0xFF000000 | ((r & 0xFF) << 16) | ((gVal & 0xFF) << 8) | (b & 0xFF);
                g.fill(barX + i, barY, barX + i + 1, barY + barHeight, gradientColor);
            }
            
            // Alev aktifken üst hat nabız gibi parlar
            if (immolation) {
                // A faster pulse (time / 80, about 503 ms) marks immolation on the top highlight
                // row.
                float pulse = (float)(0.5 + 0.5 * Math.sin(time / 80.0));
                int glowAlpha = (int)(180 + 75 * pulse);
                int glowCol = (glowAlpha << 24) | 0xFFFFFF;
                // The glow keeps white RGB and only varies alpha between 180 and 255.
                g.fill(barX, barY, barX + fillWidth, barY + 1, glowCol);
            } else {
                // Without immolation the highlight row is a fixed half-transparent warm white.
                g.fill(barX, barY, barX + fillWidth, barY + 1, 0x88FFDD88);
            }
        }

        // Sınır Değerlerini Çiz (0 ve 100%)
        g.drawString(font, "0%", barX - 14, barY - 1, 0xFFAA6655, true);
        // The "100%" label turns yellow while immolation is active and stays orange otherwise.
        g.drawString(font, "100%", barX + barWidth + 3, barY - 1, immolation ? 0xFFFFEE55 : 0xFFFF7722, true);

        String status;
        if (immolation) {
            // Immolation takes precedence over charging, matching the order used for the G slot
            // label.
            status = "§6🔥 §cALEV UYANIŞI §e[AKTİF!] §6🔥";
        } else if (isCharging) {
            // The charge is truncated, so 99.9 still reads 99 until immolation switches the text.
            status = "§e⚡ Alev Kırbacı Çevriliyor... §6%" + (int) charge;
        } else {
            status = "§c🔥 Alev Öfkesi: §e%" + (int) charge + " §8[G Basılı Tut]";
        }

        // Metni barın tam üstüne ortala
        int labelWidth = font.width(status);
        // The status line is centered 9 pixels above the bar, the same position as the other
        // centered bars' labels.
        g.drawString(font, status, centerX - (labelWidth / 2), barY - 9, 0xFFFFFFFF, true);
    }
}
