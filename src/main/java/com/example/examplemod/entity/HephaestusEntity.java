/*
 * An unkillable forge NPC with no movement goals: it only floats, watches nearby players and
 * glances around. It ignores all damage and pushing, and on every 60th server aiStep call it emits
 * lava and flame particles and an anvil sound just ahead of where it faces. A main-hand
 * right-click on the server syncs the player's forge progression, sends the packet that opens the
 * forge screen, and posts a greeting in chat with two sounds. Its GeckoLib controller loops a
 * single idle clip.
 */
package com.example.examplemod.entity;

import com.example.examplemod.network.OpenForgeScreenPayload;
import com.example.examplemod.rpg.ForgeProgressionManager;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class HephaestusEntity extends PathfinderMob implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Counts server aiStep calls; only its value modulo 60 is used.
     */
    private int hammerTickCounter = 0;

    public HephaestusEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.setInvulnerable(true);
        // A literal name with a § colour code, shown above the entity at all times.
        this.setCustomName(Component.literal("§6Hephaestus — Demirciler Tanrısı"));
        this.setCustomNameVisible(true);
    }

    /**
     * 500 health, 30 armor and full knockback resistance, built on the standard mob attributes.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 500.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.ARMOR, 30.0D);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take priority: staying afloat in water first, then watching players within
        // 10 blocks, then looking around idly.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.goalSelector.addGoal(2, new RandomLookAroundGoal(this));
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Returning false for every source means no damage is applied, in addition to
        // setInvulnerable.
        return false; // God cannot be killed!
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public void aiStep() {
        super.aiStep();

        // Runs only on the server; the counter never advances on the client.
        if (this.level() instanceof ServerLevel serverLevel) {
            // With 60 ticks per cycle, the effects fire every 3 seconds at 20 ticks per second.
            hammerTickCounter++;

            // Spawn forge particles and an anvil sound every 3 seconds (60 ticks)
            if (hammerTickCounter % 60 == 0) {
                // Point slightly in front of the entity
                double px = getX() + getLookAngle().x * 0.8;
                // The effect sits 0.8 blocks above the feet and up to 0.8 blocks toward the facing
                // direction. The look vector is a unit vector, so its horizontal part shrinks when
                // the head pitches up or down.
                double py = getY() + 0.8;
                double pz = getZ() + getLookAngle().z * 0.8;

                // Passing null as the player for playSound makes every nearby player hear the
                // sound; the particle counts are 3 lava and 6 flame, with small spreads.
                serverLevel.sendParticles(
                    ParticleTypes.LAVA,
                    px, py, pz,
                    3, 0.1, 0.1, 0.1, 0.05
                );
                serverLevel.sendParticles(
                    
                    ParticleTypes.FLAME,
                    px, py, pz,
                    6, 0.15, 0.15, 0.15, 0.02
                );
                serverLevel.playSound(
                    null, px, py, pz,
                    SoundEvents.ANVIL_USE,
                    SoundSource.NEUTRAL,
                    0.7F, 1.2F
                );
            }
        }
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Only the main hand acts, so one click does not open the screen twice through the
        // off-hand call.
        if (hand == InteractionHand.MAIN_HAND) {
            if (!level().isClientSide && player instanceof ServerPlayer serverPlayer) {
                // Synchronize forge progression data to client
                ForgeProgressionManager.sync(serverPlayer);

                // Open the forge screen
                PacketDistributor.sendToPlayer(
                    serverPlayer,
                    new OpenForgeScreenPayload()
                );

                // Stylish greeting message in chat
                serverPlayer.sendSystemMessage(
                    Component.literal("§6[Hephaestus] §eOcağıma hoş geldin savaşçı! Hangi silahını ve yeteneklerini ilahî korla dövelim?")
                );
                playSound(SoundEvents.VILLAGER_YES, 1.2F, 0.8F);
                playSound(SoundEvents.ANVIL_USE, 1.0F, 1.4F);
            }
            // sidedSuccess gives SUCCESS on the client and CONSUME on the server, which ends hand
            // processing on both sides.
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Zero transition ticks and a single looping clip, so no state ever changes the animation.
        controllers.add(new AnimationController<>(this, "controller", 0, state -> {
            // Constant idle loop with no transition ticks
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.hephaestus.idle"));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
