/*
 * Runs a giant boss mob whose attacks, boss bar and standable palm all live on the server side of
 * its tick. Each server tick refreshes the boss bar and re-spawns the palm platform entity if it
 * is missing. It then moves the palm to a point rotated with the body's yaw and snaps nearby
 * players onto the palm or onto the shared surface table. Last, it steps a small attack state
 * machine whose state is an entity-synced int, which the GeckoLib controller reads to pick an
 * animation. A parry from a player stuns the boss and damages it, and death drops two items at the
 * killer.
 */
package com.example.examplemod.entity;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.client.ChronosPlatformClient;
import com.example.examplemod.network.KratosVHandler;

import java.util.List;
import java.util.Random;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * GeoEntity supplies the animation hooks at the bottom of the class; everything else is
 * server-driven through tick().
 */
public class ChronosEntity extends PathfinderMob implements GeoEntity {

    /**
     * Synced attack state: 0 means idle, 1 to 4 select the attack run in executeCurrentAttack.
     * Syncing it lets the client animation controller see the server's choice.
     */
    private static final EntityDataAccessor<Integer> DATA_ATTACK_STATE = SynchedEntityData.defineId(ChronosEntity.class, EntityDataSerializers.INT);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Progress is set every server tick from the health fraction, and players join or leave the
     * bar in startSeenByPlayer and stopSeenByPlayer.
     */
    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(
            Component.literal("§6⚔ Chronos - Zamanın Titanı"),
            BossEvent.BossBarColor.YELLOW,
            BossEvent.BossBarOverlay.NOTCHED_10
    ).setDarkenScreen(true);

    /**
     * Re-created in tick() whenever it is null or no longer alive, and discarded in remove().
     */
    @Nullable
    private ChronosPalmPlatformEntity palmPlatform;

    /**
     * Idle ticks left before the next attack is chosen; it counts down only while a player is
     * within 32 blocks and the boss is not stunned. The starting 100 delays the first attack by
     * 100 such ticks.
     */
    private int attackCooldown = 100;
    /**
     * Ticks spent in the current attack; reset to 0 when an attack starts or ends, and incremented
     * before each executeCurrentAttack call, so the first active tick sees 1.
     */
    private int attackTicks = 0;
    /**
     * Remaining stun ticks set by a parry; while above zero the attack logic does nothing but
     * spark particles.
     */
    private int stunTicks = 0;
    private final Random random = new Random();

    /**
     * One-shot flags so each phase announcement plays only once per entity.
     */
    private boolean phase2Triggered = false;
    private boolean phase3Triggered = false;

    public ChronosEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.noCulling = true; // Devasa boyutu nedeniyle görüş dışında kesilmemesi için
    }

    /**
     * 8000 health with 15 armour and 10 toughness. Knockback resistance 1.0 cancels knockback
     * entirely, and the 96-block follow range covers the large arena.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 8000.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.08D)
                .add(Attributes.ATTACK_DAMAGE, 45.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.ARMOR, 15.0D)
                .add(Attributes.ARMOR_TOUGHNESS, 10.0D)
                .add(Attributes.FOLLOW_RANGE, 96.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Default 0 makes a freshly spawned boss idle.
        builder.define(DATA_ATTACK_STATE, 0);
    }

    public int getAttackState() {
        return this.entityData.get(DATA_ATTACK_STATE);
    }

    public void setAttackState(int state) {
        this.entityData.set(DATA_ATTACK_STATE, state);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win: floating in water first, then slow wandering at 0.2 speed, then
        // looking at players up to 64 blocks away.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new WaterAvoidingRandomStrollGoal(this, 0.2D));
        this.goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 64.0F));
        this.goalSelector.addGoal(3, new RandomLookAroundGoal(this));

        // Retaliate against whoever hurt it first, otherwise target the nearest player; the true
        // flag requires line of sight.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Forced true so players can collide with, aim at and attack the huge body.
     */
    @Override
    public boolean canBeCollidedWith() {
        return true;
    }

    @Override
    public boolean isPickable() {
        return true;
    }

    @Override
    public boolean isAttackable() {
        return true;
    }

    @Override
    public void tick() {
        super.tick();

        if (!this.level().isClientSide) {
            // Health over max health, e.g. 4000 of 8000 gives a half-full bar.
            this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());

            // Palm Sync
            if (this.palmPlatform == null || !this.palmPlatform.isAlive()) {
                // The platform is told its parent before it is added to the level, and the
                // reference is kept so later ticks can move it.
                ChronosPalmPlatformEntity platform = new ChronosPalmPlatformEntity(ModEntities.CHRONOS_PALM_PLATFORM.get(), this.level());
                platform.setParent(this);
                this.level().addFreshEntity(platform);
                this.palmPlatform = platform;
            }

            // The palm is fixed in body space at 7.31 sideways and 5.69 forward, 15.85 up, and
            // this offset is rotated by yaw. At yaw 0 the palm sits at x+7.31, z+5.69; at yaw 90
            // cos is 0 and sin is 1, giving x-5.69, z+7.31.
            double yawRad = Math.toRadians(this.getYRot());
            double sideOffset = 7.31;
            double forwardOffset = 5.69;
            double palmHeight = this.getY() + 15.85;

            double palmX = this.getX() + Math.cos(yawRad) * sideOffset - Math.sin(yawRad) * forwardOffset;
            double palmY = palmHeight;
            double palmZ = this.getZ() + Math.sin(yawRad) * sideOffset + Math.cos(yawRad) * forwardOffset;

            // Still null-checked, although the block above has just assigned it.
            if (this.palmPlatform != null) {
                this.palmPlatform.setPos(palmX, palmY, palmZ);
                this.palmPlatform.setYRot(this.getYRot());
            }

            // Platformların yüzeye yerleşmesini ve emilmesini sağlayan sunucu taraflı fizik güncellemesi
            updateServerTitanPlatforms(yawRad, palmX, palmY, palmZ);

            // Chronos Saldırıları (Titan Yetenekleri) Güncellemesi
            updateTitanAttacks(palmX, palmY, palmZ);
        }
    }

    /**
     * Order matters here: phase messages first, then the stun, then the player check, then
     * cooldown or the active attack. A stunned boss therefore still announces phase changes.
     */
    private void updateTitanAttacks(double palmX, double palmY, double palmZ) {
        if (this.level() instanceof ServerLevel serverLevel) {
            // Faz Geçişleri (Phases)
            float hpPercent = this.getHealth() / this.getMaxHealth();
            // Because of the else-if, a single big hit that crosses both 60% and 30% announces
            // phase 2 this tick and phase 3 on the next.
            if (hpPercent <= 0.6F && !this.phase2Triggered) {
                this.phase2Triggered = true;
                broadcastTitanMessage("§6[Chronos] §c\"Zamanın akışı senin sonun olacak! Küçük bir böcek gibi ezileceksin!\"");
                serverLevel.playSound(null, this.getX(), this.getY() + 20.0, this.getZ(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 3.0F, 0.5F);
            } else if (hpPercent <= 0.3F && !this.phase3Triggered) {
                this.phase3Triggered = true;
                broadcastTitanMessage("§6[Chronos] §4\"PANDORA'NIN GÜCÜ BİLE SENİ KURTARAMAZ! ÖFKEM DÜNYAYI YIKACAK!\"");
                serverLevel.playSound(null, this.getX(), this.getY() + 20.0, this.getZ(), SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 3.0F, 0.5F);
            }

            // Kratos ile karşılaşıp Post-Parry (Post Savuşturma) geçen titanın şok duruma düşmesi
            if (this.stunTicks > 0) {
                // Holding the state at 0 each stun tick keeps the idle animation and stops any
                // attack progress.
                this.stunTicks--;
                this.setAttackState(0);
                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, palmX, palmY + 1.0, palmZ, 5, 1.5, 0.5, 1.5, 0.1);
                return;
            }

            // Eğer yakında oyuncu yoksa bekle
            List<Player> nearbyPlayers = serverLevel.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(32.0));
            // With no player within 32 blocks the state drops to 0, abandoning an active attack.
            // attackTicks is not reset here, so a later attack restarts from the tick count left
            // over.
            if (nearbyPlayers.isEmpty()) {
                this.setAttackState(0);
                return;
            }

            // State 0 counts down the cooldown; any other state advances the running attack by one
            // tick.
            int currentAttack = this.getAttackState();
            if (currentAttack == 0) {
                // Bekleme soğuması
                this.attackCooldown--;
                if (this.attackCooldown <= 0) {
                    // Rastgele bir saldırı seç (Fazına göre değişen güçte saldırılar)
                    int nextAttack;
                    // Above 60% health only attacks 1 or 2 are picked, each with a 50% chance.
                    if (hpPercent > 0.6F) {
                        // Faz 1: Sadece Yumruk veya Nefes
                        nextAttack = this.random.nextBoolean() ? 1 : 2;
                    } else if (hpPercent > 0.3F) {
                        // Faz 2: Yumruk, Nefes, Gökgürültüsü/Yıldırım
                        int r = this.random.nextInt(3);
                        // r of 0, 1 or 2 maps to attack 1, 2 or 3, each one third; below 30%
                        // health nextInt(4)+1 gives 1 to 4 evenly.
                        nextAttack = r == 0 ? 1 : (r == 1 ? 2 : 3);
                    } else {
                        // Faz 3: Tüm Saldırılar
                        nextAttack = this.random.nextInt(4) + 1;
                    }
                    // attackTicks is zeroed so the chosen attack starts counting from 1 on the
                    // next tick.
                    this.setAttackState(nextAttack);
                    this.attackTicks = 0;
                }
            } else {
                // Aktif Saldırı
                this.attackTicks++;
                // The player list was built within 32 blocks of the bounding box, so each attack's
                // radius check below narrows it further.
                executeCurrentAttack(serverLevel, currentAttack, palmX, palmY, palmZ, nearbyPlayers);
            }
        }
    }

    /**
     * Each case is timed from attackTicks and finishes by calling endAttack, which sets the idle
     * cooldown for that attack. Damage checks use squared distances to the palm or to a random
     * strike point, and a parrying player is spared in every case.
     */
    private void executeCurrentAttack(ServerLevel level, int currentAttack, double palmX, double palmY, double palmZ, List<Player> players) {
        switch (currentAttack) {
            case 1: // Yumruk Patlaması (Cosmos Fist Slam)
                // Fist slam timeline: roar on tick 1, charge particles on ticks 1 to 29, impact on
                // tick 30, end on tick 44, followed by a 90-tick cooldown.
                if (this.attackTicks == 1) {
                    level.playSound(null, this.getX(), this.getY() + 25.0, this.getZ(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 2.5F, 0.6F);
                }
                if (this.attackTicks < 30) {
                    level.sendParticles(ParticleTypes.CRIT, palmX, palmY + 0.2, palmZ, 8, 2.5, 0.1, 2.5, 0.05);
                } else if (this.attackTicks == 30) {
                    // Darbe iniyor! (Animasyonun tam patlama anı)
                    level.playSound(null, palmX, palmY, palmZ, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 2.5F, 0.5F);
                    level.playSound(null, palmX, palmY, palmZ, SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 2.0F, 0.5F);
                    
                    level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, palmX, palmY + 0.5, palmZ, 1, 0.0, 0.0, 0.0, 0.0);
                    level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, palmX, palmY + 0.5, palmZ, 30, 3.0, 0.5, 3.0, 0.15);

                    // Oyunculara hasar ver
                    for (Player player : players) {
                        // The squared distance against 64 is an 8-block sphere around the palm.
                        double dist = player.distanceToSqr(palmX, palmY, palmZ);
                        if (dist <= 64.0) {
                            // Only this attack turns a parry into a stun. handleParrySuccess
                            // resets the state and ticks, yet the loop continues, so other players
                            // in range are still checked and hit on this same tick.
                            if (isPlayerParrying(player)) {
                                handleParrySuccess(player, level, palmX, palmY, palmZ);
                            } else {
                                player.hurt(level.damageSources().mobAttack(this), 35.0F);
                                // Adds 0.6 upward velocity; hurtMarked makes the server send the
                                // changed motion to the client.
                                player.setDeltaMovement(player.getDeltaMovement().add(0.0, 0.6, 0.0));
                                player.hurtMarked = true;
                            }
                        }
                    }
                }
                // After a parry, attackTicks is 0 and state 0, so this end check is skipped and
                // attackCooldown keeps its old value of zero or less. Once the stun ends, the next
                // idle tick picks a new attack at once.
                if (this.attackTicks >= 44) {
                    endAttack(90);
                }
                break;

            case 2: // Altın Obsidian Nefesi (Golden Obsidian Breath)
                if (this.attackTicks == 1) {
                    level.playSound(null, this.getX(), this.getY() + 30.0, this.getZ(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 2.0F, 0.8F);
                }
                // Breath is active from tick 12 to tick 50. Damage pulses on multiples of 5 in
                // that window, i.e. 15, 20 … 50, eight pulses of 6 damage with 3 seconds of fire.
                if (this.attackTicks >= 12 && this.attackTicks <= 50) {
                    // Nefes hüzmesi parçacıkları
                    level.sendParticles(ParticleTypes.FLAME, palmX, palmY + 0.5, palmZ, 18, 3.0, 1.2, 3.0, 0.08);
                    level.sendParticles(ParticleTypes.DRAGON_BREATH, palmX, palmY + 0.5, palmZ, 12, 2.5, 1.0, 2.5, 0.05);
                    
                    if (this.attackTicks % 5 == 0) {
                        level.playSound(null, palmX, palmY, palmZ, SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 1.5F, 0.7F);
                        // Oyunculara nefes hasarı ve yanma efekti ver
                        for (Player player : players) {
                            // Squared 49 is a 7-block radius; parrying only blocks this attack and
                            // does not stun.
                            if (player.distanceToSqr(palmX, palmY, palmZ) <= 49.0) {
                                if (!isPlayerParrying(player)) {
                                    player.hurt(level.damageSources().mobAttack(this), 6.0F);
                                    player.igniteForSeconds(3.0F);
                                }
                            }
                        }
                    }
                }
                // Ends on tick 52 with a 100-tick cooldown.
                if (this.attackTicks >= 52) {
                    endAttack(100);
                }
                break;

            case 3: // Olympus Gökgürültüsü (Zeus Heavenly Thunder)
                if (this.attackTicks == 1) {
                    level.playSound(null, this.getX(), this.getY() + 25.0, this.getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.HOSTILE, 2.5F, 1.2F);
                }
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, palmX, palmY + 1.0, palmZ, 15, 3.5, 1.0, 3.5, 0.15);
                
                // Strikes fall on ticks 12, 24, 36 and 48, four in total, each at a random point
                // up to 4 blocks off the palm on x and z.
                if (this.attackTicks % 12 == 0 && this.attackTicks <= 48) {
                    // Rastgele bir noktaya gök gürültüsü hasarı
                    double strikeX = palmX + (this.random.nextDouble() * 8.0 - 4.0);
                    double strikeZ = palmZ + (this.random.nextDouble() * 8.0 - 4.0);
                    level.playSound(null, strikeX, palmY, strikeZ, SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.HOSTILE, 2.0F, 1.5F);
                    level.sendParticles(ParticleTypes.FLASH, strikeX, palmY + 0.5, strikeZ, 1, 0.0, 0.0, 0.0, 0.0);
                    
                    for (Player player : players) {
                        // Squared 16 is a 4-block radius around the strike point; the damage is
                        // the magic type rather than a mob attack.
                        if (player.distanceToSqr(strikeX, palmY, strikeZ) <= 16.0) {
                            if (!isPlayerParrying(player)) {
                                player.hurt(level.damageSources().magic(), 22.0F);
                            }
                        }
                    }
                }
                if (this.attackTicks >= 50) {
                    endAttack(110);
                }
                break;

            case 4: // Zamanı Durdurma ve Kaya Düşüşü
                // On its first tick this attack applies Slowness for 70 ticks at amplifier 2,
                // which is level III, to players within 8 blocks of the palm.
                if (this.attackTicks == 1) {
                    broadcastTitanMessage("§6[Chronos] §e\"ZAMAN SENİN İÇİN DURACAK!\"");
                    level.playSound(null, palmX, palmY, palmZ, SoundEvents.BEACON_DEACTIVATE, SoundSource.HOSTILE, 2.5F, 0.5F);
                    // Yavaşlatma efekti (Oyuncuları zamanda dondurur)
                    for (Player player : players) {
                        if (player.distanceToSqr(palmX, palmY, palmZ) <= 64.0) {
                            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 70, 2));
                        }
                    }
                }
                level.sendParticles(ParticleTypes.SOUL, palmX, palmY + 0.5, palmZ, 10, 3.0, 0.2, 3.0, 0.05);
                
                // Multiples of 15 between 20 and 50 are 30 and 45, so two rocks fall, each within
                // 3 blocks of the palm on x and z.
                if (this.attackTicks >= 20 && this.attackTicks <= 50 && this.attackTicks % 15 == 0) {
                    double rockX = palmX + (this.random.nextDouble() * 6.0 - 3.0);
                    double rockZ = palmZ + (this.random.nextDouble() * 6.0 - 3.0);
                    level.playSound(null, rockX, palmY, rockZ, SoundEvents.ZOMBIE_ATTACK_IRON_DOOR, SoundSource.HOSTILE, 2.0F, 0.4F);
                    level.sendParticles(ParticleTypes.EXPLOSION, rockX, palmY + 0.5, rockZ, 3, 0.5, 0.5, 0.5, 0.1);
                    for (Player player : players) {
                        // Squared 12 is a radius of about 3.46 blocks; the attack ends on tick 55
                        // and sets a 120-tick cooldown.
                        if (player.distanceToSqr(rockX, palmY, rockZ) <= 12.0) {
                            if (!isPlayerParrying(player)) {
                                player.hurt(level.damageSources().mobAttack(this), 28.0F);
                            }
                        }
                    }
                }
                if (this.attackTicks >= 55) {
                    endAttack(120);
                }
                break;
        }
    }

    /**
     * Parry state is looked up by player UUID in KratosVHandler, so it reflects whatever that
     * handler last recorded for the player.
     */
    private boolean isPlayerParrying(Player player) {
        return KratosVHandler.isParrying(player.getUUID());
    }

    /**
     * Sets a 60-tick stun, which is 3 seconds at 20 ticks per second, and returns the boss to
     * idle. It plays block effects at the player, sends them a message, and then damages the boss
     * as that player.
     */
    private void handleParrySuccess(Player player, ServerLevel level, double palmX, double palmY, double palmZ) {
        // Savuşturma başarılı! Titanı 3 saniye boyunca sersemlet (Stun)
        this.stunTicks = 60;
        // Zeroing state and ticks here means the remaining ticks of the slam never run.
        this.setAttackState(0);
        this.attackTicks = 0;

        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 2.5F, 1.2F);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ANVIL_PLACE, SoundSource.PLAYERS, 2.0F, 1.8F);
        level.sendParticles(ParticleTypes.FLASH, player.getX(), player.getY() + 1.0, player.getZ(), 2, 0.0, 0.0, 0.0, 0.0);
        level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, player.getX(), player.getY() + 1.0, player.getZ(), 25, 0.5, 0.5, 0.5, 0.2);

        // The 120 damage that follows goes through this class's own hurt, so a player standing on
        // the palm, more than 8 blocks above the boss's feet, deals 180 instead.
        player.sendSystemMessage(Component.literal("§6⚔ [Altın Post Savuşturması] §eTitanın saldırısını kusursuz savuşturdun! Chronos sersemledi!"));
        // Kratos'un parry attığı anda titana büyük hasar ver
        this.hurt(player.damageSources().playerAttack(player), 120.0F);
    }

    /**
     * Ends any attack, whatever its progress, and sets how many idle ticks pass before the next
     * one.
     */
    private void endAttack(int nextCooldown) {
        this.setAttackState(0);
        this.attackTicks = 0;
        this.attackCooldown = nextCooldown;
    }

    /**
     * Reaches server players within 64 blocks of the bounding box, so this radius is wider than
     * the 32 used for attacking.
     */
    private void broadcastTitanMessage(String msg) {
        for (ServerPlayer player : this.level().getEntitiesOfClass(ServerPlayer.class, this.getBoundingBox().inflate(64.0))) {
            player.sendSystemMessage(Component.literal(msg));
        }
    }

    /**
     * Called every server tick before the attacks. Each player near the boss is either pulled onto
     * the palm or seated on the first matching surface from the table shared with
     * ChronosPlatformClient, which keeps them from falling off the moving body.
     */
    private void updateServerTitanPlatforms(double yawRad, double palmX, double palmY, double palmZ) {
        double maxPalmRadius = 6.2;
        // The box grows 16 blocks horizontally and 32 vertically to reach players standing high on
        // the body.
        List<Player> players = this.level().getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(16.0, 32.0, 16.0));
        
        for (Player player : players) {
            // Spectators are never snapped or carried.
            if (player.isSpectator()) continue;

            // Eğer oyuncu avuç içi platformunun veya üzerindeki yüzeylerden herhangi birinin üzerindeyse sunucu tarafında emme yap
            double dx = player.getX() - palmX;
            // The distance is horizontal only; height is checked against a separate band below.
            double dz = player.getZ() - palmZ;
            double dist = Math.sqrt(dx * dx + dz * dz);

            // Capture reaches 2.5 blocks past the 6.2 palm radius, i.e. 8.7 blocks, so players
            // stepping just off the edge are caught.
            if (dist <= maxPalmRadius + 2.5) {
                double py = player.getY();
                // The band runs from 1.2 below to 5.0 above the palm, so a player jumping above it
                // is pulled back down onto it.
                if (py >= palmY - 1.2 && py <= palmY + 5.0) {
                    Vec3 motion = player.getDeltaMovement();
                    // Players moving up faster than 0.08 per tick are not snapped, which leaves a
                    // jump time to rise. Snapping zeroes vertical motion, marks them grounded and
                    // clears fall distance so landing causes no damage.
                    if (motion.y <= 0.08) {
                        player.setPos(player.getX(), palmY, player.getZ());
                        player.setDeltaMovement(motion.x, 0.0, motion.z);
                        player.setOnGround(true);
                        player.fallDistance = 0.0F;
                    }
                    // Players between 6.2 and 8.7 blocks out are pushed back to the rim along the
                    // same angle. For example, a player 7 blocks due +x of the palm lands at
                    // palmX+6.2 with the same z.
                    if (dist > maxPalmRadius) {
                        double angle = Math.atan2(dz, dx);
                        double clampedX = palmX + Math.cos(angle) * maxPalmRadius;
                        double clampedZ = palmZ + Math.sin(angle) * maxPalmRadius;
                        player.setPos(clampedX, player.getY(), clampedZ);
                    }
                    // Titan hareket ediyorsa oyuncuyu da yatayda birlikte taşı
                    Vec3 titanDelta = this.getDeltaMovement();
                    // Adds the titan's horizontal motion only when its squared speed is above
                    // 0.0001, i.e. faster than 0.01 blocks per tick.
                    if (titanDelta.horizontalDistanceSqr() > 1.0E-4) {
                        player.setPos(player.getX() + titanDelta.x, player.getY(), player.getZ() + titanDelta.z);
                    }
                    // A player handled by the palm skips the surface scan.
                    continue;
                }
            }

            // Platform yüzeylerini tarayarak oyuncunun bu yüzeylere oturup oturmadığını denetle
            for (ChronosPlatformClient.TitanSurface surf : ChronosPlatformClient.SURFACES) {
                // Each surface's offsets are rotated by yaw exactly as the palm's are, so surfaces
                // turn with the body.
                double surfX = this.getX() + Math.cos(yawRad) * surf.sideOffset - Math.sin(yawRad) * surf.forwardOffset;
                double surfY = this.getY() + surf.heightOffset;
                double surfZ = this.getZ() + Math.sin(yawRad) * surf.sideOffset + Math.cos(yawRad) * surf.forwardOffset;

                double sx = player.getX() - surfX;
                double sz = player.getZ() - surfZ;
                double sDistSq = sx * sx + sz * sz;

                // The radius is compared squared, which avoids a square root per surface.
                if (sDistSq <= surf.radius * surf.radius) {
                    double py = player.getY();
                    // The surface band is tighter than the palm's, from 0.6 below to 2.4 above.
                    if (py >= surfY - 0.6 && py <= surfY + 2.4) {
                        Vec3 motion = player.getDeltaMovement();
                        if (motion.y <= 0.08) {
                            player.setPos(player.getX(), surfY, player.getZ());
                            player.setDeltaMovement(motion.x, 0.0, motion.z);
                            player.setOnGround(true);
                            player.fallDistance = 0.0F;
                            
                            Vec3 titanDelta = this.getDeltaMovement();
                            if (titanDelta.horizontalDistanceSqr() > 1.0E-4) {
                                player.setPos(player.getX() + titanDelta.x, player.getY(), player.getZ() + titanDelta.z);
                            }
                            // Stops at the first surface that seats the player. A player who is
                            // rising or outside a surface's band goes on to the next one.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * super.die runs first; the extra effects and drops happen only on the server.
     */
    @Override
    public void die(DamageSource cause) {
        super.die(cause);
        if (!this.level().isClientSide && this.level() instanceof ServerLevel serverLevel) {
            broadcastTitanMessage("§4[Chronos] §c\"Zaman... akmaya devam edecek... Ama bu son değil...!\"");
            serverLevel.playSound(null, this.getX(), this.getY() + 16.0, this.getZ(), SoundEvents.ENDER_DRAGON_DEATH, SoundSource.HOSTILE, 3.0F, 0.7F);
            serverLevel.playSound(null, this.getX(), this.getY() + 16.0, this.getZ(), SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 2.5F, 1.0F);
            
            serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, this.getX(), this.getY() + 16.0, this.getZ(), 8, 4.0, 4.0, 4.0, 0.1);
            serverLevel.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY() + 16.0, this.getZ(), 5, 2.0, 2.0, 2.0, 0.0);

            // Parry veya Saldıran oyuncuya Titan Kanı ve Titan Kalbi düşür!
            double dropX = this.getX();
            // Drops default to the body's chest height, 16 above its feet.
            double dropY = this.getY() + 16.0;
            double dropZ = this.getZ();

            // When a player caused the killing damage, both items drop half a block above that
            // player instead, which can be up on the palm.
            if (cause.getEntity() instanceof Player killer) {
                dropX = killer.getX();
                dropY = killer.getY() + 0.5;
                dropZ = killer.getZ();
            }

            ItemEntity bloodDrop = new ItemEntity(serverLevel, dropX, dropY, dropZ, new ItemStack(ExampleMod.TITAN_BLOOD.get(), 1));
            ItemEntity heartDrop = new ItemEntity(serverLevel, dropX, dropY, dropZ, new ItemStack(ExampleMod.TITAN_HEART.get(), 1));

            // The standard pickup delay stops the items from being collected on the tick they
            // spawn.
            bloodDrop.setDefaultPickUpDelay();
            heartDrop.setDefaultPickUpDelay();

            serverLevel.addFreshEntity(bloodDrop);
            serverLevel.addFreshEntity(heartDrop);
        }
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // The platform goes away with the boss for any removal reason, including unloading.
        super.remove(reason);
        if (this.palmPlatform != null) {
            this.palmPlatform.discard();
        }
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (!this.level().isClientSide) {
            double yawRad = Math.toRadians(this.getYRot());
            double sideOffset = 7.31;
            double forwardOffset = 5.69;
            double targetX = this.getX() + Math.cos(yawRad) * sideOffset - Math.sin(yawRad) * forwardOffset;
            // This targets the same rotated palm point as tick(), but 15.9 up rather than 15.85,
            // so the player arrives just above the palm and the next server tick snaps them onto
            // it.
            double targetY = this.getY() + 15.9;
            double targetZ = this.getZ() + Math.sin(yawRad) * sideOffset + Math.cos(yawRad) * forwardOffset;

            // Teleporting and clearing fall distance puts any player who interacts with the boss
            // onto its palm.
            player.teleportTo(targetX, targetY, targetZ);
            player.fallDistance = 0.0F;

            this.level().playSound(null, targetX, targetY, targetZ, SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 1.8F, 0.5F);
            player.sendSystemMessage(Component.literal("§6[Chronos] §e\"Avucumun içindesin küçük ölümlü... Beni alt edene kadar buradan çıkış yok!\""));
            // Runs on the server only, where isClientSide is false; the client side falls through
            // to the default handling.
            return InteractionResult.sidedSuccess(this.level().isClientSide);
        }
        return super.mobInteract(player, hand);
    }

    // Titanın hasar alması (dokunulmazlık süresi her vuruşta sıfırlanır)
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Reset before each hit so every attack lands, even several in one tick; this runs on both
        // sides.
        this.invulnerableTime = 0;
        if (!this.level().isClientSide) {
            if (this.level() instanceof ServerLevel serverLevel) {
                // Hasar parçacıkları
                serverLevel.sendParticles(ParticleTypes.DAMAGE_INDICATOR, this.getX(), this.getY() + 16.0, this.getZ(), 15, 2.0, 2.0, 2.0, 0.1);
                serverLevel.sendParticles(ParticleTypes.CRIT, this.getX(), this.getY() + 16.0, this.getZ(), 20, 2.5, 2.5, 2.5, 0.2);
            }
            this.level().playSound(null, this.getX(), this.getY() + 16.0, this.getZ(), SoundEvents.IRON_GOLEM_HURT, SoundSource.HOSTILE, 1.8F, 0.6F);
            
            // Eğer oyuncu titanın yukarısından saldırdıysa bonus hasar!
            if (source.getEntity() instanceof Player player && player.getY() > this.getY() + 8.0) {
                // Attackers more than 8 blocks above the boss's feet deal 1.5 times damage, e.g.
                // 20 becomes 30. The phase and boss-bar logic sees the health after this boost.
                amount *= 1.5F;
                this.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ZOMBIE_ATTACK_IRON_DOOR, SoundSource.HOSTILE, 1.4F, 0.5F);
            }
        }
        return super.hurt(source, amount);
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // Tracking players see the bar; server tracking keeps the list current as players come
        // into and leave range.
        this.bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossEvent.removePlayer(player);
    }

    // GeckoLib Animation Controllers
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 4-tick transition blends between animations. The state is read from synced data, so
        // the client follows the server's attack choice.
        controllers.add(new AnimationController<>(this, "controller", 4, event -> {
            int state = this.getAttackState();
            if (state == 1) {
                return event.setAndContinue(RawAnimation.begin().thenPlay("animation.chronos.fist_slam"));
            } else if (state == 2) {
                return event.setAndContinue(RawAnimation.begin().thenPlay("animation.chronos.breath"));
            } else if (state == 3) {
                return event.setAndContinue(RawAnimation.begin().thenPlay("animation.chronos.chest_lightning"));
            }
            // States 0 and 4 both fall through to the looping idle animation.
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.chronos.idle"));
        }));
    }

    /**
     * Returns the per-instance cache created with the entity.
     */
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
