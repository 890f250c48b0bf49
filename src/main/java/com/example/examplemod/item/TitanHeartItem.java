/*
 * Implements an always-glinting item whose server-side right-click fully heals the user and adds
 * Absorption and Regeneration. It then strikes every other living entity in a large box around the
 * user, except Chronos, with 25 magic damage, strong slowness, weakness, glowing and a small
 * upward lift. Sounds, particles and an action-bar message follow. A 30-second cooldown is added,
 * all on the server; the client only returns the sided success result. The tooltip repeats the
 * ability's numbers as fixed text.
 */
package com.example.examplemod.item;

import com.example.examplemod.entity.ChronosEntity;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * TITAN CHRONOS KALBİ
 * Sağ Tık: kullananı tamamen iyileştirir; 35 bloktaki düşmanlara büyü hasarı verir
 * ve onları yavaşlatıp zayıflatır (Chronos hariç).
 */

public class TitanHeartItem extends Item {

    public TitanHeartItem(Properties props) {
        super(props);
    }

    @Override
    public boolean isFoil(net.minecraft.world.item.ItemStack stack) {
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Everything below runs only on the server, so the client never changes health or entity
        // state itself.
        if (level instanceof ServerLevel serverLevel) {
            Vec3 pos = player.position();

            // Oyuncuyu tam iyileştir, kalkan (Absorbsiyon) ver, yenilenme verin
            player.setHealth(player.getMaxHealth());
            // Absorption lasts 60 seconds at amplifier 2, which is level III. Regeneration lasts
            // 15 seconds, also at level III.
            player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 1200, 2, false, true, true));
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 300, 2, false, true, true));

            // The box reaches 35 blocks beyond the player's bounding box horizontally and 20
            // blocks vertically. Any living entity in it is affected except the user and Chronos,
            // including other players and passive mobs.
            AABB area = player.getBoundingBox().inflate(35.0, 20.0, 35.0);
            java.util.List<LivingEntity> enemies = serverLevel.getEntitiesOfClass(LivingEntity.class, area,
                    e -> e != player && e.isAlive() && !(e instanceof ChronosEntity));

            for (LivingEntity enemy : enemies) {
                // Dokunulmazlığı sıfırla ve hasar ver
                enemy.invulnerableTime = 0;
                // Clearing invulnerableTime first means a target that was hit moments earlier
                // still takes the full 25 damage, instead of having it cut by the damage cooldown.
                enemy.hurt(serverLevel.damageSources().magic(), 25.0F);
                
                // Zaman Durma (Yavaşlatma V, Zayıflık III, Parlama)
                enemy.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 160, 4, false, true, true)); // Yavaş V
                enemy.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 160, 2, false, true, true)); // Zayıf III
                enemy.addEffect(new MobEffectInstance(MobEffects.GLOWING, 160, 0, false, true, true));
                
                // Overwrites the velocity, so any horizontal movement stops and only a 0.1 upward
                // motion remains; hurtMarked then makes the server send this motion to clients.
                enemy.setDeltaMovement(0, 0.1, 0); // havaya kaldırma
                enemy.hurtMarked = true;
                
                // One flash and a cloud of soul particles at each enemy's body, 1 block above its
                // feet.
                serverLevel.sendParticles(ParticleTypes.FLASH, enemy.getX(), enemy.getY() + 1.0, enemy.getZ(), 1, 0, 0, 0, 0);
                serverLevel.sendParticles(ParticleTypes.SOUL, enemy.getX(), enemy.getY() + 1.0, enemy.getZ(), 15, 0.4, 0.4, 0.4, 0.05);
            }

            // Kalp atışı, işaret feneri ve patlama sesleri
            serverLevel.playSound(null, pos.x, pos.y, pos.z, SoundEvents.WARDEN_HEARTBEAT, SoundSource.PLAYERS,
                    3.0F, 0.5F);
            serverLevel.playSound(null, pos.x, pos.y, pos.z, SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS,
                    2.5F, 0.6F);
            serverLevel.playSound(null, pos.x, pos.y, pos.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS,
                    2.0F, 1.4F);

            // Partikel efektleri — ark ve kalp alev etkisi
            serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, pos.x, pos.y + 1.0, pos.z, 3, 1.0, 0.5, 1.0, 0.1);
            serverLevel.sendParticles(ParticleTypes.LAVA, pos.x, pos.y + 1.0, pos.z, 60, 2.5, 1.0, 2.5, 0.2);
            serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, pos.x, pos.y + 1.0, pos.z, 80, 3.0, 1.5, 3.0, 0.25);

            // The second argument true shows the text on the action bar instead of in chat.
            player.displayClientMessage(
                    net.minecraft.network.chat.Component
                            .literal("§4❤️ [Titan Kalbi] §eZamanın Efendisinin Kalbi Attı! (Tam İyileşme + 35 Blok Zaman Donması)"),
                    true);

            // Uzun bekleme süresi
            player.getCooldowns().addCooldown(this, 600);
        }

        // Uses the isClientSide field directly, which gives the same result as the isClientSide()
        // call in the other items.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents,
            TooltipFlag tooltipFlag) {
        tooltipComponents.add(Component.literal("§4❤️ Titan Chronos'un Kalbi"));
        tooltipComponents.add(Component.literal("§7Zamanın ve Olympus öncesi çağların efendisi"));
        tooltipComponents.add(Component.literal("§7Chronos'un ebediyen atan devasa çekirdek kalbi."));
        tooltipComponents.add(Component.literal(""));
        tooltipComponents
                .add(Component.literal("§6▶ Sağ Tık: §eKalbi sıkarak §fTam İyileşme §eve 35 bloktaki düşmanlara"));
        tooltipComponents.add(Component.literal("§e   §425 Büyü Hasarı §eve §98 Saniye Zaman Donması (Yavaşlık V) §everir!"));
        // The superclass lines are appended after the custom ones, so they appear at the end of
        // the tooltip.
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }
}
