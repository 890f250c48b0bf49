/*
 * Implements an always-glinting consumable-free item whose server-side right-click gives the user
 * 30 seconds of Night Vision and marks and weakens every other living entity in a wide box. The
 * effect is applied only on the server, which also adds a 5-second cooldown, while both sides
 * return the standard sided success result. The tooltip is a fixed list of lines describing the
 * item and its ability.
 */
package com.example.examplemod.item;

import com.example.examplemod.entity.DesertGolemBossEntity;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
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
 * KADİM GOLEM GÖZÜ
 *
 * Sağ Tık: kullanana Gece Görüşü verir, 32 bloktaki düşmanları parlatır ve zayıflatır.
 */
public class GolemEyeItem extends Item {

    public GolemEyeItem(Properties props) {
        super(props);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true; // her zaman parıltılı
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // The effects, sounds, particles and cooldown all run on the server only; the client just
        // returns success so the hand swing plays.
        if (level instanceof ServerLevel serverLevel) {
            Vec3 pos = player.position();

            // Kullanana Gece Görüşü
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 600, 0, false, true, true));

            // The box extends 32 blocks beyond the player's own bounding box on each horizontal
            // side and 16 blocks above and below.
            AABB area = player.getBoundingBox().inflate(32.0, 16.0, 32.0);
            // The filter leaves out only the user, dead entities and the desert golem boss, so
            // other players and passive mobs inside the box are affected too.
            List<LivingEntity> enemies = serverLevel.getEntitiesOfClass(LivingEntity.class, area,
                    e -> e != player && e.isAlive() && !(e instanceof DesertGolemBossEntity));

            for (LivingEntity enemy : enemies) {
                // Glowing lasts 15 seconds. Weakness lasts 10 seconds at amplifier 1, which is
                // Weakness II.
                enemy.addEffect(new MobEffectInstance(MobEffects.GLOWING, 300, 0, false, true, true));
                enemy.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 1, false, true, true));
            }

            serverLevel.playSound(null, pos.x, pos.y, pos.z, SoundEvents.RESPAWN_ANCHOR_CHARGE,
                    SoundSource.PLAYERS, 2.0F, 1.3F);
            serverLevel.sendParticles(ParticleTypes.CRIMSON_SPORE, pos.x, pos.y + 1.2, pos.z,
                    80, 1.5, 1.5, 1.5, 0.1);

            // 100 ticks is a 5-second cooldown, started after the effects so a use is never
            // blocked partway through.
            player.getCooldowns().addCooldown(this, 100);
        }

        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("§c§lKADİM GOLEM GÖZÜ"));
        tooltip.add(Component.literal("§7Kadim Çöl Golemi'nin alnından sökülen kızıl parlayan rün gözü."));
        tooltip.add(Component.literal(""));
        tooltip.add(Component.literal("§e✦ Hephaestus Ocağı Kullanımı:"));
        tooltip.add(Component.literal("  §fTaştan Kalp ile birlikte her Tanrının §62. Yetenek Geliştirmesini §façar!"));
        tooltip.add(Component.literal(""));
        tooltip.add(Component.literal("§b⚡ Sağ Tık Yeteneği:"));
        tooltip.add(Component.literal("  §a• Gece Görüşü sağlar"));
        tooltip.add(Component.literal("  §a• 32 bloktaki tüm düşmanları parlatır ve zayıflatır"));
    }
}
