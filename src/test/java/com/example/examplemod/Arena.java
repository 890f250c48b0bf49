package com.example.examplemod;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.LoaderExample;

/** Ground for the god jobs' tests: a stone floor on both sides and a plain 60-health mob to hit. */
final class Arena {
    /**
     * A mob type 0.6 wide and 1.95 tall, built in place for the tests.
     */
    static final EntityType<Dummy> DUMMY =
            EntityType.Builder.<Dummy>of(Dummy::new, MobCategory.MONSTER).sized(0.6f, 1.95f).build("dummy");

    static {
        // This must run before any Dummy is made, because a living entity takes its attributes
        // from this table when it is built.
        DefaultAttributes.put(DUMMY, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 60.0).build());
    }

    static final class Dummy extends PathfinderMob {
        Dummy(EntityType<? extends Dummy> type, Level level) {
            super(type, level);
        }
    }

    private Arena() {
    }

    /** Stone under x, z in -20..60 at y -1, on the server and on the client. */
    static void floor(LoaderExample game) {
        // 81 by 81 blocks on each side, so the client's player stands on the same ground the
        // server sees.
        for (int x = -20; x <= 60; x++) {
            for (int z = -20; z <= 60; z++) {
                BlockPos pos = new BlockPos(x, -1, z);
                game.server.overworld().setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
                game.client.level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
            }
        }
    }

    /** The player presses the god's button of the choice screen that the first login opened. */
    static void choose(LoaderExample game, String god) {
        // The first button whose text contains the name wins. The screen must be open, and a
        // matching widget that isn't a Button fails the cast.
        for (AbstractWidget widget : game.client.screen.children()) {
            if (widget.getMessage().getString().contains(god)) {
                ((Button) widget).onPress();
                return;
            }
        }
        throw new AssertionError("no button for " + god);
    }

    /** The player can take a boss's blows for a long fight: 10000 more max health. */
    static void tough(LoaderExample game) {
        // The "tough" id may be added only once per player, since a second add fails. Only the cap
        // rises; current health stays as it is.
        game.player.getAttribute(Attributes.MAX_HEALTH).addPermanentModifier(new AttributeModifier(
                ResourceLocation.fromNamespaceAndPath("test", "tough"), 10000, AttributeModifier.Operation.ADD_VALUE));
    }

    /** A boss's bar, which the boss keeps private. */
    static ServerBossEvent bossBar(Object boss) throws Exception {
        // This looks only at the runtime class, not its superclasses; without the field there, it
        // throws NoSuchFieldException.
        var field = boss.getClass().getDeclaredField("bossEvent");
        field.setAccessible(true);
        return (ServerBossEvent) field.get(boss);
    }

    /** A dummy on the floor at x, z on the server; the next tick's entity tracker gives the client its copy. */
    static Dummy spawn(LoaderExample game, double x, double z) {
        Dummy mob = DUMMY.create(game.server.overworld());
        // At y 0 the mob stands right on the floor at y -1.
        mob.setPos(x, 0, z);
        game.server.overworld().addFreshEntity(mob);
        return mob;
    }
}
