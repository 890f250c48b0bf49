/*
 * A client-side forge menu that draws a fixed 390x240 panel with three tabs: element choice, chain
 * choice and augment toggles. render and mouseClicked each recompute the same layout numbers, so a
 * click lands on the card that was drawn only while both use identical offsets, sizes and list
 * order. A click writes the choice to ForgeClientProgression at once and then sends a
 * ForgeSelectPayload whose first argument is 1 for an element, 2 for a chain and 3 for an augment.
 * init saves and zeroes the menu blur option and removed restores it, and render also shuts down
 * any active post effect every frame.
 */
package com.example.examplemod.client.gui;

import com.example.examplemod.client.rpg.ForgeClientProgression;
import com.example.examplemod.network.ForgeSelectPayload;
import com.example.examplemod.rpg.ForgeProgressionManager;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.network.PacketDistributor;

public class HephaestusForgeScreen extends Screen {
    /**
     * Read by both render and mouseClicked, and only ever set to a TABS index; a value outside 0
     * to 2 would draw and accept no tab content.
     */
    private int activeTab = 0; // 0 = Elements, 1 = Chains, 2 = Augments
    /**
     * The length of this array sets the tab loop count in both render and mouseClicked. With a 123
     * px stride, a fourth tab would start at left + 384, which is past the 390 px panel's usable
     * width.
     */
    private final String[] TABS = {"[ SILAH ELEMENTLERI ]", "[ ZINCIR DOVMELERI ]", "[ YETENEK RUNLERI ]"};

    public HephaestusForgeScreen() {
        super(Component.literal("Hephaestus Ocagi"));
    }

    /**
     * A value of -1 means no blur value is saved. init only captures the option while this is
     * negative, so a second init, such as after a resize, does not overwrite the saved value with
     * the 0 it set itself.
     */
    private int originalBlur = -1;

    @Override
    protected void init() {
        super.init();
        // This runs before any drawing, so the PlayerChoiceManager queries used by the augment tab
        // read whatever loadChoice sets up.
        com.example.examplemod.client.PlayerChoiceManager.loadChoice();
        if (this.minecraft != null) {
            try {
                if (this.minecraft.options != null && this.minecraft.options.menuBackgroundBlurriness() != null) {
                    if (this.originalBlur < 0) {
                        this.originalBlur = this.minecraft.options.menuBackgroundBlurriness().get();
                    }
                    // A blur of 0 keeps the world behind the panel sharp; the user's own value is
                    // put back in removed.
                    this.minecraft.options.menuBackgroundBlurriness().set(0);
                }
            } catch (Exception e) {
                // Ignore safely
            }
            if (this.minecraft.gameRenderer != null) {
                // This clears any post-processing shader the game renderer has active, so none is
                // applied behind the menu.
                this.minecraft.gameRenderer.shutdownEffect();
            }
        }
    }


    /**
     * Together with the three no-op overrides below, this leaves the translucent fill in render as
     * the only backdrop behind the panel.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // No-op to disable default Minecraft background and blur over-layers
    }

    @Override
    public void renderTransparentBackground(GuiGraphics g) {
        // No-op
    }

    @Override
    public void renderMenuBackground(GuiGraphics g) {
        // No-op
    }

    @Override
    public void renderMenuBackground(GuiGraphics g, int x, int y, int width, int height) {
        // No-op to ensure no menu background is rendered
    }

    @Override
    public void removed() {
        super.removed();
        if (this.minecraft != null) {
            try {
                // The option is restored only when init captured a value. Resetting to -1 lets the
                // next init capture a fresh value.
                if (this.originalBlur >= 0 && this.minecraft.options != null && this.minecraft.options.menuBackgroundBlurriness() != null) {
                    this.minecraft.options.menuBackgroundBlurriness().set(this.originalBlur);
                    this.originalBlur = -1;
                }
            } catch (Exception e) {
                // Ignore safely
            }
            if (this.minecraft.gameRenderer != null) {
                this.minecraft.gameRenderer.shutdownEffect();
            }
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false means opening this screen does not pause a single-player game.
        return false;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (this.minecraft != null && this.minecraft.gameRenderer != null) {
            // This is checked on every frame rather than only in init, so an effect enabled while
            // the screen is open is removed again on the next frame.
            if (this.minecraft.gameRenderer.currentEffect() != null) {
                this.minecraft.gameRenderer.shutdownEffect();
            }
        }
        // Dim the world behind the screen
        g.fill(0, 0, this.width, this.height, 0x88000000);

        int guiWidth = 390;
        int guiHeight = 240;
        // The panel is centred with integer division. For example, a 480 px wide screen gives left
        // = (480 - 390) / 2 = 45; a screen narrower than 390 px gives a negative left, and the
        // panel overflows both edges.
        int left = (this.width - guiWidth) / 2;
        int top = (this.height - guiHeight) / 2;

        // Frame: outer border, inner rim and panel body
        g.fill(left - 3, top - 3, left + guiWidth + 3, top + guiHeight + 3, 0xFF501E06);
        g.fill(left - 1, top - 1, left + guiWidth + 1, top + guiHeight + 1, 0xFFE67E22);
        g.fill(left, top, left + guiWidth, top + guiHeight, 0xFF160A14);

        // Header Title
        String title = "§6§lHEPHAESTUS'UN ILAHI OCAGI";
        g.drawCenteredString(this.font, title, this.width / 2, top + 9, 0xFFFFAA00);
        String subtitle = "§eDemirciler Tanrisi Hephaestus'un Ocagi";
        g.drawCenteredString(this.font, subtitle, this.width / 2, top + 21, 0xFFFFDD66);

        // Tab Buttons
        int tabW = 115;
        int tabH = 20;
        int tabStartX = left + 15;
        int tabY = top + 36;
        for (int i = 0; i < TABS.length; i++) {
            // The stride is 115 + 8 = 123 px, so the tabs start at left + 15, left + 138 and left
            // + 261, and the last one ends at left + 376, inside the 390 px panel.
            int tx = tabStartX + i * (tabW + 8);
            boolean isSelected = (activeTab == i);
            int tabBg = isSelected ? 0xFFC0392B : 0xFF281320;
            g.fill(tx, tabY, tx + tabW, tabY + tabH, tabBg);
            g.renderOutline(tx, tabY, tabW, tabH, isSelected ? 0xFFFFD700 : 0xFF5A2A3A);
            // Formatting codes in the text override the white colour argument: bold yellow for the
            // selected tab and grey for the others.
            g.drawCenteredString(this.font, (isSelected ? "§e§l" : "§7") + TABS[i], tx + tabW / 2, tabY + 6, 0xFFFFFFFF);
        }

        // Content starts at top + 62, which leaves a 6 px gap below the tab row that ends at top +
        // 56.
        int contentY = top + 62;

        if (activeTab == 0) {
            renderElementsTab(g, left + 15, contentY, mouseX, mouseY);
        } else if (activeTab == 1) {
            renderChainsTab(g, left + 15, contentY, mouseX, mouseY);
        } else if (activeTab == 2) {
            renderAugmentsTab(g, left + 15, contentY, mouseX, mouseY);
        }
    }

    private void renderElementsTab(GuiGraphics g, int x, int y, int mouseX, int mouseY) {
        // The row index, not the third column, is the element id that is compared with
        // getSelectedElement and sent when a card is clicked.
        String[][] elements = {
            {"§c§l[ATES] Ares Alevi §7(Varsayilan)", "§fVuruslar alev patlamasi yapar ve dusmanlari yakar.", "0"},
            {"§b§l[BUZ] Poseidon Buzu §7(Frost)", "§fVuruslar buz kristali sacar, dusmanlari dondurur ve %50 yavaslatir.", "1"},
            {"§e§l[SOK] Zeus Simsegi §7(Shock)", "§fVuruslar elektrik sacar ve yakindaki 3 dusmana seken yildirim firlatir.", "2"},
            {"§5§l[RUH] Tartaros Laneti §7(Soul)", "§fDusmanin zirhini kirar, vurdukca +2.5 HP can yeniler ve ruh toplar.", "3"}
        };

        int selected = ForgeClientProgression.getSelectedElement();
        int cardH = 37;

        for (int i = 0; i < elements.length; i++) {
            // Each card is 37 px tall with a 5 px gap, giving a 42 px stride. Four cards end at
            // top + 62 + 163 = top + 225, inside the 240 px panel.
            int cy = y + i * (cardH + 5);
            boolean isCurrent = (selected == i);
            // The bounds are inclusive on both ends. The 5 px gap keeps neighbouring cards from
            // both matching the same pixel.
            boolean isHover = (mouseX >= x && mouseX <= x + 360 && mouseY >= cy && mouseY <= cy + cardH);

            // The selected state wins over hover, and hover wins over the idle colour. The outline
            // colour follows the same priority.
            int bg = isCurrent ? 0xFF6E2810 : (isHover ? 0xFF3D1B28 : 0xFF22111C);
            g.fill(x, cy, x + 360, cy + cardH, bg);
            g.renderOutline(x, cy, 360, cardH, isCurrent ? 0xFFFFD700 : (isHover ? 0xFFFF8800 : 0xFF5A2A3A));

            g.drawString(this.font, elements[i][0] + (isCurrent ? " §a§l[SECILI]" : ""), x + 8, cy + 6, 0xFFFFFFFF, true);
            g.drawString(this.font, elements[i][1], x + 8, cy + 21, 0xFFEEEEEE, false);
        }
    }

    private void renderChainsTab(GuiGraphics g, int x, int y, int mouseX, int mouseY) {
        String[][] chains = {
            {"§f§l[STANDART] Klasik Zincirler", "§7Klasik dengeli savurma ve 8 blok menzil.", "0"},
            {"§6§l[MENZIL] Agir Titan Zincirleri", "§e+6 Blok Ekstra Menzil (Toplam 14 Blok) ve x1.8 kat guclu savurma!", "1"},
            {"§a§l[HIZ] Hafif Sparta Alasimi", "§e+%35 Saldiri Hizi ile ultra seri kombo vuruslari.", "2"},
            {"§c§l[ZIPKIN] Kanca Basligi", "§eSag tikla cekilen dusmani 1.5 saniye sersemletir (Stun).", "3"}
        };

        // As with elements, the row index is the chain id that is matched here and sent when a
        // card is clicked.
        int selected = ForgeClientProgression.getSelectedChain();
        int cardH = 37;

        for (int i = 0; i < chains.length; i++) {
            int cy = y + i * (cardH + 5);
            boolean isCurrent = (selected == i);
            boolean isHover = (mouseX >= x && mouseX <= x + 360 && mouseY >= cy && mouseY <= cy + cardH);

            int bg = isCurrent ? 0xFF6E2810 : (isHover ? 0xFF3D1B28 : 0xFF22111C);
            g.fill(x, cy, x + 360, cy + cardH, bg);
            g.renderOutline(x, cy, 360, cardH, isCurrent ? 0xFFFFD700 : (isHover ? 0xFFFF8800 : 0xFF5A2A3A));
            g.drawString(this.font, chains[i][0] + (isCurrent ? " §a§l[SECILI]" : ""), x + 8, cy + 6, 0xFFFFFFFF, true);
            g.drawString(this.font, chains[i][1], x + 8, cy + 21, 0xFFEEEEEE, false);
        }
    }

    /**
     * Returns true if the stored choice is half-god, or if either hand holds the Blades of Chaos
     * item. It returns false when there is no client or player.
     */
    private boolean isKratos() {
        if (com.example.examplemod.client.PlayerChoiceManager.isHalfGod()) return true;
        if (this.minecraft != null && this.minecraft.player != null) {
            return this.minecraft.player.getMainHandItem().getItem() == com.example.examplemod.ExampleMod.BLADES_OF_CHAOS.get() ||
                   this.minecraft.player.getOffhandItem().getItem() == com.example.examplemod.ExampleMod.BLADES_OF_CHAOS.get();
        }
        return false;
    }

    /**
     * Returns true if the stored choice is Hades, or if either hand holds the Claws of Hades item.
     */
    private boolean isHades() {
        if (com.example.examplemod.client.PlayerChoiceManager.isHades()) return true;
        if (this.minecraft != null && this.minecraft.player != null) {
            return this.minecraft.player.getMainHandItem().getItem() == com.example.examplemod.ExampleMod.CLAWS_OF_HADES.get() ||
                   this.minecraft.player.getOffhandItem().getItem() == com.example.examplemod.ExampleMod.CLAWS_OF_HADES.get();
        }
        return false;
    }

    /**
     * Unlike the other two checks, this reads only the stored choice and does not look at held
     * items.
     */
    private boolean isZeus() {
        return com.example.examplemod.client.PlayerChoiceManager.isZeus();
    }



    /**
     * Each entry is {augment key, title, description}. The checks run in the order Kratos, Zeus,
     * Hades, so a player who matches several gets the first list, and anyone who matches none gets
     * the Kratos list. Every branch adds five entries. Both renderAugmentsTab and mouseClicked
     * call this, which keeps a clicked index tied to the same key that was drawn at that position.
     */
    private List<String[]> getAugmentDefinitions() {
        List<String[]> augs = new java.util.ArrayList<>();
        if (isKratos()) {
            augs.add(new String[]{"kratos_vortex_x", "§c[X] Girdap Kasirgasi", "§7Kasirga donerken etraftaki tum moblari icine ceker."});
            augs.add(new String[]{"kratos_execute_burst_c", "§c[C] Kanli Infaz Patlamasi", "§7Infaz edilen dusman patlayarak 18 AoE hasar vurur."});
            augs.add(new String[]{"kratos_aegis_shock_v", "§6[V] Aegis Sok Dalgasi", "§7Savusturma aninda 8 blokluk alana sonik sok patlatir."});
            augs.add(new String[]{"kratos_meteor_r", "§6[R] Ares Meteorlari", "§7Sparta Ordusu sirasinda gokten alevli meteorlar yagar."});
            augs.add(new String[]{"kratos_cluster_boulder_b", "§e[B] Sarapnel Lav Kayasi", "§7Firlatilan kaya patlayarak etrafa 6 lav sarapneli sacar."});
        } else if (isZeus()) {
            augs.add(new String[]{"zeus_static_x", "§e[X] Statik Simsek Tuzagi", "§7Guclendirme basilinca yerde 6sn elektrik alani birakir."});
            augs.add(new String[]{"zeus_mega_dive_c", "§e[C] Mega Sismik Inis", "§7Yere cakilma sok dalgasi etki alanini 2 katina cikarir."});
            augs.add(new String[]{"zeus_traveling_orb_v", "§b[V] Gezen Firtina Topu", "§7Simsek topu ileriye dogru giden hortuma donusur."});
            augs.add(new String[]{"zeus_lightning_trail_g", "§e[G] Yildirim Patikasi", "§7Isinlanilan hat uzerindeki tum dusmanlara simsek carpar."});
            augs.add(new String[]{"zeus_infinite_storm_r", "§d[R] Sonsuz Kiyamet", "§7Firtina ultisinin suresini +5 saniye uzatir."});
        } else if (isHades()) {
            augs.add(new String[]{"hades_lava_fissure_x", "§5[X] Lav Catlagi", "§7Yer yarildiginda zeminden magma lavlari fiskirir."});
            augs.add(new String[]{"hades_soul_harvest_c", "§5[C] Ruh Somurusu", "§7Infaz edilen hedeften 3 kat fazla (+15) ruh kazanilir."});
            augs.add(new String[]{"hades_broad_magma_v", "§c[V] Genisletilmis Magma", "§7Yeralti zincir patlamasi alanini 25 bloga cikarir."});
            augs.add(new String[]{"hades_dual_hand_r", "§5[R] Cift Cehennem Eli", "§7Tek hedef yerine 2 dusmani birden yakalar."});
            augs.add(new String[]{"hades_tri_element_cerberus_g", "§6[G] 3 Elementli Cerberus", "§7Cerberus'un 3 basi ayni anda Alev, Zehir ve Lav puskurtur."});
        } else {
            // Default: Kratos augments
            augs.add(new String[]{"kratos_vortex_x", "§c[X] Girdap Kasirgasi", "§7Kasirga donerken etraftaki tum moblari icine ceker."});
            augs.add(new String[]{"kratos_execute_burst_c", "§c[C] Kanli Infaz Patlamasi", "§7Infaz edilen dusman patlayarak 18 AoE hasar vurur."});
            augs.add(new String[]{"kratos_aegis_shock_v", "§6[V] Aegis Sok Dalgasi", "§7Savusturma aninda 8 blokluk alana sonik sok patlatir."});
            augs.add(new String[]{"kratos_meteor_r", "§6[R] Ares Meteorlari", "§7Sparta Ordusu sirasinda gokten alevli meteorlar yagar."});
            augs.add(new String[]{"kratos_cluster_boulder_b", "§e[B] Sarapnel Lav Kayasi", "§7Firlatilan kaya patlayarak etrafa 6 lav sarapneli sacar."});
        }
        return augs;
    }

    /**
     * Adds up the stack sizes of every slot in the player's inventory container whose item
     * matches. For example, stacks of 2 and 3 give 5. It returns 0 when there is no player.
     */
    private int getClientItemCount(Item item) {
        if (this.minecraft != null && this.minecraft.player != null) {
            int count = 0;
            for (int i = 0; i < this.minecraft.player.getInventory().getContainerSize(); i++) {
                net.minecraft.world.item.ItemStack st = this.minecraft.player.getInventory().getItem(i);
                if (st.getItem() == item) {
                    count += st.getCount();
                }
            }
            return count;
        }
        return 0;
    }

    private void renderAugmentsTab(GuiGraphics g, int x, int y, int mouseX, int mouseY) {
        List<String[]> augs = getAugmentDefinitions();
        // Augment cards are 30 px tall with a 3 px gap, giving a 33 px stride. Five cards span 162
        // px.
        int cardH = 30;
        net.minecraft.world.item.ItemStack hoveredTooltipStack = null;

        for (int i = 0; i < augs.size(); i++) {
            int cy = y + i * (cardH + 3);
            String key = augs.get(i)[0];
            // A key can be in the Titan set, the Golem set or neither. Only keys in one of the
            // sets show a requirement box.
            boolean isTitanReq = ForgeProgressionManager.TITAN_LOCKED_AUGMENTS.contains(key);
            boolean isGolemReq = ForgeProgressionManager.GOLEM_LOCKED_AUGMENTS.contains(key);
            boolean isLockedReq = isTitanReq || isGolemReq;
            boolean isUnlocked = ForgeClientProgression.isUnlocked(key);
            boolean isEnabled = ForgeClientProgression.hasAugment(key);

            boolean isHover = (mouseX >= x && mouseX <= x + 360 && mouseY >= cy && mouseY <= cy + cardH);

            int bg;
            // The locked look takes priority over the enabled state. A locked augment that is
            // still enabled on the client is drawn as locked.
            if (isLockedReq && !isUnlocked) {
                bg = isHover ? 0xFF381010 : 0xFF1E0A0A; // Darker card for locked augments
            } else {
                bg = isEnabled ? 0xFF6E2810 : (isHover ? 0xFF3D1B28 : 0xFF22111C);
            }
            g.fill(x, cy, x + 360, cy + cardH, bg);
            g.renderOutline(x, cy, 360, cardH, (isLockedReq && !isUnlocked) ? 0xFF9E2A2B : (isEnabled ? 0xFFFFD700 : (isHover ? 0xFFFF8800 : 0xFF5A2A3A)));

            String statusTag;
            if (isLockedReq && !isUnlocked) {
                statusTag = " §c§l[🔒 KİLİTLİ]";
            } else if (isEnabled) {
                statusTag = " §a§l[AKTİF]";
            } else {
                statusTag = " §7[KAPALI]";
            }

            g.drawString(this.font, augs.get(i)[1] + statusTag, x + 6, cy + 4, 0xFFFFFFFF, true);
            g.drawString(this.font, augs.get(i)[2], x + 6, cy + 17, (isLockedReq && !isUnlocked) ? 0xFFAAAAAA : 0xFFCCCCCC, false);

            // Render item requirements for locked augments
            if (isLockedReq) {
                // The 112 px box is placed at x + 244 to x + 356, which leaves 4 px before the
                // card's right edge. It is 24 px tall, starting 3 px below the card's top.
                int reqBoxX = x + 360 - 116;
                int reqBoxY = cy + 3;
                // Titan keys need Titan Blood and a Titan Heart, and Golem keys need a Stone Heart
                // and a Golem Eye. If a key is in both sets, the Titan items are used.
                net.minecraft.world.item.Item item1 = isTitanReq ? com.example.examplemod.ExampleMod.TITAN_BLOOD.get() : com.example.examplemod.ExampleMod.STONE_HEART.get();
                net.minecraft.world.item.Item item2 = isTitanReq ? com.example.examplemod.ExampleMod.TITAN_HEART.get() : com.example.examplemod.ExampleMod.GOLEM_EYE.get();
                
                int count1 = getClientItemCount(item1);
                int count2 = getClientItemCount(item2);

                if (!isUnlocked) {
                    // Having one or more of each item only turns the outline green; nothing is
                    // consumed or unlocked in this method.
                    boolean canAfford = count1 >= 1 && count2 >= 1;
                    
                    g.fill(reqBoxX, reqBoxY, reqBoxX + 112, reqBoxY + 24, 0xCC180606);
                    g.renderOutline(reqBoxX, reqBoxY, 112, 24, canAfford ? 0xFF2ECC71 : 0xFFE74C3C);
                    
                    // First requirement item
                    net.minecraft.world.item.ItemStack stack1 = new net.minecraft.world.item.ItemStack(item1);
                    // The item icon is 16x16, drawn at offsets +3 and +4, so its hover area below
                    // runs from reqBoxX + 3 to + 19 and from reqBoxY + 4 to + 20.
                    g.renderFakeItem(stack1, reqBoxX + 3, reqBoxY + 4);
                    // The count turns green at 1 or more and red at 0. It shows the real inventory
                    // total, so 5 counts as "5/1".
                    g.drawString(this.font, (count1 >= 1 ? "§a" : "§c") + count1 + "/1", reqBoxX + 21, reqBoxY + 8, 0xFFFFFFFF, true);
                    
                    // Second requirement item
                    net.minecraft.world.item.ItemStack stack2 = new net.minecraft.world.item.ItemStack(item2);
                    g.renderFakeItem(stack2, reqBoxX + 57, reqBoxY + 4);
                    g.drawString(this.font, (count2 >= 1 ? "§a" : "§c") + count2 + "/1", reqBoxX + 75, reqBoxY + 8, 0xFFFFFFFF, true);

                    // Save tooltips to render at the end (on top of everything)
                    if (mouseX >= reqBoxX + 3 && mouseX <= reqBoxX + 19 && mouseY >= reqBoxY + 4 && mouseY <= reqBoxY + 20) {
                        // Only one stack is kept, so if the hover tests somehow matched on more
                        // than one card, the last card checked would win.
                        hoveredTooltipStack = stack1;
                    } else if (mouseX >= reqBoxX + 57 && mouseX <= reqBoxX + 73 && mouseY >= reqBoxY + 4 && mouseY <= reqBoxY + 20) {
                        hoveredTooltipStack = stack2;
                    }
                } else {
                    // Unlocked state
                    g.fill(reqBoxX, reqBoxY, reqBoxX + 112, reqBoxY + 24, 0xCC0B1F0B);
                    g.renderOutline(reqBoxX, reqBoxY, 112, 24, 0xFF27AE60);
                    g.drawString(this.font, "§a✦ KİLİT AÇILDI ✓", reqBoxX + 10, reqBoxY + 8, 0xFF55FF55, true);
                }
            }
        }

        // Tooltip is drawn last so it sits on top of the cards
        if (hoveredTooltipStack != null) {
            // This is drawn after the loop so the tooltip is not covered by cards painted later.
            g.renderTooltip(this.font, hoveredTooltipStack, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // These numbers repeat the panel, tab and card geometry used in render. Changing one side
        // without the other moves the click areas away from what is shown.
        int guiWidth = 390;
        int guiHeight = 240;
        int left = (this.width - guiWidth) / 2;
        int top = (this.height - guiHeight) / 2;

        // Tab switching clicks
        int tabW = 115;
        int tabH = 20;
        int tabStartX = left + 15;
        int tabY = top + 36;
        for (int i = 0; i < TABS.length; i++) {
            int tx = tabStartX + i * (tabW + 8);
            // Tabs are hit-tested first. A tab click returns before the content checks, so it
            // never also selects a card.
            if (mouseX >= tx && mouseX <= tx + tabW && mouseY >= tabY && mouseY <= tabY + tabH) {
                activeTab = i;
                if (this.minecraft != null && this.minecraft.player != null) {
                    this.minecraft.player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 1.0f, 1.2f);
                }
                return true;
            }
        }

        int x = left + 15;
        int y = top + 62;

        if (activeTab == 0) {
            // Element list clicks
            int cardH = 37;
            // The fixed count of 4 must equal the number of rows in renderElementsTab.
            for (int i = 0; i < 4; i++) {
                int cy = y + i * (cardH + 5);
                if (mouseX >= x && mouseX <= x + 360 && mouseY >= cy && mouseY <= cy + cardH) {
                    // The local value is set before the server message so the next frame already
                    // shows the card as selected.
                    ForgeClientProgression.setSelectedElement(i); // Instant local feedback
                    // Type 1 carries the element index, with an empty key.
                    PacketDistributor.sendToServer(new ForgeSelectPayload(1, i, ""));
                    if (this.minecraft != null && this.minecraft.player != null) {
                        this.minecraft.player.playSound(SoundEvents.ANVIL_USE, 1.2f, 1.4f);
                    }
                    return true;
                }
            }
        }

        if (activeTab == 1) {
            // Chain list clicks
            int cardH = 37;
            // The fixed count of 4 must equal the number of rows in renderChainsTab.
            for (int i = 0; i < 4; i++) {
                int cy = y + i * (cardH + 5);
                if (mouseX >= x && mouseX <= x + 360 && mouseY >= cy && mouseY <= cy + cardH) {
                    ForgeClientProgression.setSelectedChain(i); // Instant local feedback
                    // Type 2 carries the chain index, with an empty key.
                    PacketDistributor.sendToServer(new ForgeSelectPayload(2, i, ""));
                    if (this.minecraft != null && this.minecraft.player != null) {
                        this.minecraft.player.playSound(SoundEvents.CHAIN_PLACE, 1.2f, 1.0f);
                    }
                    return true;
                }
            }
        }

        if (activeTab == 2) {
            // Augment toggle clicks
            List<String[]> augs = getAugmentDefinitions();
            int cardH = 30;
            for (int i = 0; i < augs.size(); i++) {
                int cy = y + i * (cardH + 3);
                if (mouseX >= x && mouseX <= x + 360 && mouseY >= cy && mouseY <= cy + cardH) {
                    String augKey = augs.get(i)[0];
                    
                    // The toggle is applied to any augment card, including locked ones; this
                    // method makes no lock or item check of its own.
                    ForgeClientProgression.toggleAugmentLocal(augKey); // Instant local feedback
                    
                    // Type 3 uses 0 as the index and carries the augment key as its string.
                    PacketDistributor.sendToServer(new ForgeSelectPayload(3, 0, augKey));
                    if (this.minecraft != null && this.minecraft.player != null) {
                        this.minecraft.player.playSound(SoundEvents.ENCHANTMENT_TABLE_USE, 1.0f, 1.3f);
                    }
                    return true;
                }
            }
        }

        // Clicks outside every tab and card fall through to the base Screen handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
