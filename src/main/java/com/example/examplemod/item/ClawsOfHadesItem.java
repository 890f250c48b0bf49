/*
 * Defines a GeckoLib-rendered melee weapon with two active abilities. Its mainhand attack
 * modifiers are built once, in the constructor. Right-click use works only on the server: it finds
 * a looked-at living target through BossDamageHelper and passes it to HadesSoulRipHandler to start
 * the soul rip. The static performWhipAttack sweeps points along the player's view and damages and
 * moves each living entity at most once. It then sends the same scaled damage to BossDamageHelper
 * for Chronos and plays sounds. The chain type from ForgeProgressionManager sets whip range and
 * motion, and HadesSoulManager's multiplier scales whip damage.
 */
package com.example.examplemod.item;

import com.example.examplemod.client.ClawsOfHadesRenderer;
import com.example.examplemod.entity.HadesModelEntity;
import com.example.examplemod.entity.ZeusModelEntity;
import com.example.examplemod.network.HadesSoulManager;
import com.example.examplemod.network.HadesSoulRipHandler;
import com.example.examplemod.rpg.ForgeProgressionManager;
import com.example.examplemod.util.BossDamageHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * HADES PENÇELERİ
 * Sağ tık: bakılan hedefin ruhunu çekmeye başlar.
 * performWhipAttack: bakış yönünde zincir kırbaç saldırısı.
 */
public class ClawsOfHadesItem extends Item implements GeoItem {

    public static final float BASE_DAMAGE = 9.0F;
    public static final float WHIP_DAMAGE = 12.0F;
    /**
     * Default whip reach in blocks along the look vector, used unless the chain type is 1.
     */
    public static final double WHIP_RANGE = 8.0;
    /**
     * Maximum distance passed to findTargetInLook when right-clicking to start a soul rip.
     */
    public static final double SOUL_RIP_RANGE = 10.0;

    /**
     * Holds GeckoLib animation state for this item; getAnimatableInstanceCache must return this
     * same instance every time.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ClawsOfHadesItem(Properties properties) {
        // The attribute modifiers are attached to the Properties before the Item is built, so
        // every stack of this item carries them.
        super(properties.attributes(createAttributes()));
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        // The anonymous provider creates its renderer lazily on first request and then keeps it,
        // so one renderer serves all later render calls made through this provider.
        consumer.accept(new GeoRenderProvider() {
            private ClawsOfHadesRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getGeoItemRenderer() {
                if (this.renderer == null)
                    this.renderer = new ClawsOfHadesRenderer();
                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    private static ItemAttributeModifiers createAttributes() {
        // Both modifiers apply only in the main hand. Player base attack damage is 1.0, so adding
        // 8.0 gives 9 damage. Base attack speed is 4.0, so adding -2.4 gives 1.6 attacks per
        // second.
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(BASE_ATTACK_DAMAGE_ID, 8.0, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED,
                        new AttributeModifier(BASE_ATTACK_SPEED_ID, -2.4, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .build();
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Targeting and the soul rip run only on the server, which is also why the cast to
        // ServerPlayer below holds.
        if (!level.isClientSide()) {
            // Bakış yönündeki hedefin ruhunu çekmeyi başlat
            LivingEntity target = findTargetInLook(player, SOUL_RIP_RANGE);
            // The self-check and the alive check keep the rip handler from receiving the caster or
            // a dead entity. A live target whose rip does not start gets no message.
            if (target != null && target != player && target.isAlive()) {
                boolean started = HadesSoulRipHandler.startSoulRip((ServerPlayer) player, target);
                if (started)
                    return InteractionResultHolder.success(stack);
            } else {
                // Shown on the action bar, because the second argument is true, when nothing alive
                // is aimed at.
                player.displayClientMessage(Component.literal(
                        "Â§câš¡ [Hades] Ruhunu Ã§ekmek iÃ§in bir hedefe niÅŸan almalÄ±sÄ±n (Menzil: 9 Blok)!"),
                        true);
            }
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    /** Bakış yönünde zincir kırbaç saldırısı; her canlıya en fazla bir kez isabet eder. */
    public static void performWhipAttack(Player player, boolean isRightHand) {
        Level level = player.level();
        Vec3 eyePos = player.getEyePosition(1.0F);
        Vec3 look = player.getViewVector(1.0F);

        // Chain type 1 lengthens range and knockback, chain type 3 pulls targets in, and any other
        // value uses the default push.
        int chainType = ForgeProgressionManager.getChain(player.getUUID());
        double whipRange = (chainType == 1) ? 14.0 : WHIP_RANGE; // zincir tipi 1 daha uzun menzilli

        Set<LivingEntity> hitEntities = new java.util.HashSet<>();
        // Samples points every 0.5 blocks from 1 block out to whipRange + 0.5. With range 8 that
        // is d = 1.0 … 8.5, 16 points; with range 14 it is 28 points. Each point's search box
        // reaches 1.8 blocks out, so neighbouring boxes overlap heavily.
        for (double d = 1.0; d <= whipRange + 0.5; d += 0.5) {
            Vec3 sweepPoint = eyePos.add(look.scale(d));
            List<LivingEntity> nearby = level.getEntitiesOfClass(
                    LivingEntity.class,
                    new AABB(sweepPoint, sweepPoint).inflate(1.8));

            for (LivingEntity target : nearby) {
                // Because the boxes overlap, one entity is found at several sample points;
                // hitEntities makes sure it takes damage and motion only once per swing.
                if (target == player || !target.isAlive() || hitEntities.contains(target))
                    continue;
                // These model entities are skipped entirely, so they are never damaged, moved or
                // added to hitEntities.
                if (target instanceof HadesModelEntity || target instanceof ZeusModelEntity)
                    continue;

                // The multiplier is read again for each hit; with a multiplier of 1.5 each target
                // takes 12 × 1.5 = 18.
                float scaledDmg = WHIP_DAMAGE * HadesSoulManager.getDamageMultiplier(player);
                target.hurt(player.damageSources().playerAttack(player), scaledDmg);
                
                // Zincir tipi 3 hedefi oyuncuya çeker, diğerleri geri iter
                if (chainType == 3) {
                    // Chain type 3 replaces the target's velocity with a unit vector toward the
                    // player's eyes scaled to 0.85, plus 0.25 upward.
                    Vec3 pull = eyePos.subtract(target.position()).normalize().scale(0.85).add(0, 0.25, 0);
                    target.setDeltaMovement(pull);
                } else {
                    // Other chain types add to the current motion instead of replacing it. The
                    // push is horizontal away from the player's feet, 0.75 for type 1 or 0.4
                    // otherwise, with a fixed 0.2 upward.
                    double kbMult = (chainType == 1) ? 0.75 : 0.4;
                    Vec3 knockDir = target.position().subtract(player.position()).normalize();
                    target.push(knockDir.x * kbMult, 0.2, knockDir.z * kbMult);
                }
                
                target.hurtMarked = true; // Force server to sync motion changes to client

                if (level instanceof ServerLevel sl) {
                    // İsabet parçacıkları
                    sl.sendParticles(ParticleTypes.CRIT,
                            target.getX(),
                            target.getY() + target.getBbHeight() * 0.5,
                            target.getZ(),
                            10, 0.2, 0.2, 0.2, 0.1);
                    sl.sendParticles(ParticleTypes.SWEEP_ATTACK,
                            target.getX(),
                            target.getY() + target.getBbHeight() * 0.5,
                            target.getZ(),
                            1, 0.0, 0.0, 0.0, 0.0);
                }
                // Added after damage and motion, so a later sample point in this same sweep skips
                // the entity.
                hitEntities.add(target);
            }
        }

        // Chronos is handled outside the sweep. It always receives a damage attempt when in range,
        // even if the sweep hit nothing, using the same multiplier-scaled damage and a fresh
        // player attack source. The range is 10 or 16 blocks from the eye position.
        if (level instanceof ServerLevel sl && player instanceof ServerPlayer sp) {
            float scaledDmg = WHIP_DAMAGE * HadesSoulManager.getDamageMultiplier(player);
            DamageSource chainSource = player.damageSources().playerAttack(player);
            // Chronos yalnızca whipRange + 2 içindeyse hasar alır
            BossDamageHelper.damageChronosIfInRange(sl, eyePos, whipRange + 2.0, chainSource, scaledDmg, sp);
        }

        // Kırbaç ve zincir sesleri
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.TRIDENT_THROW, SoundSource.PLAYERS, 1.1F, 1.2F);
        // Passing a null player plays each sound to everyone nearby, the user included, at the
        // player's feet.
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.CHAIN_PLACE, SoundSource.PLAYERS, 1.4F, 1.3F);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.CHAIN_STEP, SoundSource.PLAYERS, 1.2F, 1.6F);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.2F, 0.7F);

        // The hit sounds play only when at least one entity was struck. They play 8 blocks along
        // the look vector, from WHIP_RANGE, rather than at any target's position.
        if (!hitEntities.isEmpty()) {
            Vec3 targetEnd = eyePos.add(look.scale(WHIP_RANGE));
            level.playSound(null, targetEnd.x, targetEnd.y, targetEnd.z,
                    SoundEvents.BLAZE_HURT, SoundSource.PLAYERS, 0.9F, 0.6F);
            level.playSound(null, targetEnd.x, targetEnd.y, targetEnd.z,
                    SoundEvents.CHAIN_BREAK, SoundSource.PLAYERS, 0.8F, 1.5F);
        }
    }

    /**
     * Searches the player's own level, so it works on the client too; null when nothing is
     * aimed at, so callers must handle null.
     */
    public static LivingEntity findTargetInLook(Player player, double maxDist) {
        return BossDamageHelper.findTargetWithColossalSupport(player, maxDist);
    }
}
