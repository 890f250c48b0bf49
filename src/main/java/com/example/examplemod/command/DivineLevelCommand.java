/*
 * Registers an operator-only divine level command under four interchangeable root names, each
 * built as an identical Brigadier tree. Every subcommand reads its arguments and resolves its
 * targets, either the sender alone or the players matched by a selector. It then hands them to one
 * of three helpers, or for get reads DivineProgressionManager directly. The helpers change state
 * through the manager, message each affected player, send one summary to the sender and return how
 * many players were affected.
 */
package com.example.examplemod.command;

import com.example.examplemod.rpg.DivineProgressionManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.Collection;
import java.util.Collections;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * İlahi Seviye komutları.
 *
 * Takma adlar (aliases): ilahiseviye, divinelevel, seviye, godlevel
 *
 * Komutlar (izin seviyesi 2 = op):
 *   /ilahiseviye set <seviye>            — kendi seviyeni ayarla
 *   /ilahiseviye set <seviye> <oyuncu>   — başka oyuncunun seviyesini ayarla
 *   /ilahiseviye add <miktar>            — mevcut seviyene ekle
 *   /ilahiseviye add <miktar> <oyuncu>   — başka oyuncunun seviyesini artır
 *   /ilahiseviye addxp <miktar>          — kendine xp ekle
 *   /ilahiseviye addxp <miktar> <oyuncu> — başka oyuncuya xp ekle
 *   /ilahiseviye get                     — kendi seviyeni göster
 *   /ilahiseviye get <oyuncu>            — başka oyuncunun seviyesini göster
 *   /ilahiseviye reset [oyuncu]          — seviyeyi sıfırla (Level 1)
 */
@EventBusSubscriber(modid = "examplemod")
public class DivineLevelCommand {

    /**
     * Runs when the server builds its command tree; each run registers all four aliases again from
     * scratch.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // Each alias gets its own full tree rather than a redirect, so every name accepts exactly
        // the same syntax and permission check.
        registerLevelCommand(dispatcher, "ilahiseviye");
        registerLevelCommand(dispatcher, "divinelevel");
        registerLevelCommand(dispatcher, "seviye");
        registerLevelCommand(dispatcher, "godlevel");
    }

    private static void registerLevelCommand(CommandDispatcher<CommandSourceStack> dispatcher, String commandName) {
        // Permission level 2 gates the root, so every subcommand under this alias is
        // operator-only, and Brigadier hides the whole command from players below that level.
        var root = Commands.literal(commandName)
            .requires(src -> src.hasPermission(2));

        // ── /ilahiseviye set <seviye> [oyuncu] ──
        root.then(Commands.literal("set")
            .then(Commands.argument("seviye", IntegerArgumentType.integer(1, 1000))
                .executes(ctx -> {
                    int lvl = IntegerArgumentType.getInteger(ctx, "seviye");
                    // The self form uses getPlayerOrException, so running it from the console or a
                    // command block fails with a command error instead of running.
                    ServerPlayer self = ctx.getSource().getPlayerOrException();
                    return setPlayerLevel(ctx.getSource(), Collections.singleton(self), lvl);
                })
                .then(Commands.argument("hedef", EntityArgument.players())
                    .executes(ctx -> {
                        int lvl = IntegerArgumentType.getInteger(ctx, "seviye");
                        // A selector such as @a can match several players, and each of them is set
                        // to the same level.
                        Collection<ServerPlayer> targets = EntityArgument.getPlayers(ctx, "hedef");
                        return setPlayerLevel(ctx.getSource(), targets, lvl);
                    })
                )
            )
        );

        // ── /ilahiseviye add <miktar> [oyuncu] ──
        root.then(Commands.literal("add")
            .then(Commands.argument("miktar", IntegerArgumentType.integer(-1000, 1000))
                .executes(ctx -> {
                    // The argument type accepts negative amounts, so add can also lower levels;
                    // this code applies no floor of its own and leaves the result to addLevels.
                    int amount = IntegerArgumentType.getInteger(ctx, "miktar");
                    ServerPlayer self = ctx.getSource().getPlayerOrException();
                    return addPlayerLevel(ctx.getSource(), Collections.singleton(self), amount);
                })
                .then(Commands.argument("hedef", EntityArgument.players())
                    .executes(ctx -> {
                        int amount = IntegerArgumentType.getInteger(ctx, "miktar");
                        Collection<ServerPlayer> targets = EntityArgument.getPlayers(ctx, "hedef");
                        return addPlayerLevel(ctx.getSource(), targets, amount);
                    })
                )
            )
        );

        // ── /ilahiseviye addxp <xp> [oyuncu] ──
        root.then(Commands.literal("addxp")
            .then(Commands.argument("xp", IntegerArgumentType.integer(1, 1000000))
                .executes(ctx -> {
                    // The argument type limits XP to 1..1000000, so zero or negative XP is
                    // rejected while the command is parsed.
                    int xp = IntegerArgumentType.getInteger(ctx, "xp");
                    ServerPlayer self = ctx.getSource().getPlayerOrException();
                    return addPlayerXP(ctx.getSource(), Collections.singleton(self), xp);
                })
                .then(Commands.argument("hedef", EntityArgument.players())
                    .executes(ctx -> {
                        int xp = IntegerArgumentType.getInteger(ctx, "xp");
                        Collection<ServerPlayer> targets = EntityArgument.getPlayers(ctx, "hedef");
                        return addPlayerXP(ctx.getSource(), targets, xp);
                    })
                )
            )
        );

        // ── /ilahiseviye get [oyuncu] ──
        root.then(Commands.literal("get")
            .executes(ctx -> {
                ServerPlayer p = ctx.getSource().getPlayerOrException();
                // get only reads level and XP from the manager by UUID, changes nothing and always
                // returns 1.
                int lvl = DivineProgressionManager.getLevel(p.getUUID());
                int xp = DivineProgressionManager.getXP(p.getUUID());
                // The requirement shown is the manager's XP needed for the current level, so a
                // player 40 XP into a level needing 75 sees "XP: 40/75".
                int req = DivineProgressionManager.getRequiredXP(lvl);
                ctx.getSource().sendSuccess(
                    () -> Component.literal("§e[İlahi Seviye] §fŞu anki Seviyeniz: §6" + lvl + " §7(XP: " + xp + "/" + req + ")"),
                    false
                );
                return 1;
            })
            .then(Commands.argument("hedef", EntityArgument.player())
                .executes(ctx -> {
                    // Unlike the other subcommands, get takes a single-player selector, so a
                    // selector that matches several players fails to parse.
                    ServerPlayer target = EntityArgument.getPlayer(ctx, "hedef");
                    int lvl = DivineProgressionManager.getLevel(target.getUUID());
                    int xp = DivineProgressionManager.getXP(target.getUUID());
                    int req = DivineProgressionManager.getRequiredXP(lvl);
                    ctx.getSource().sendSuccess(
                        () -> Component.literal("§e[İlahi Seviye] §6" + target.getName().getString() + " §fadlı oyuncunun Seviyesi: §6" + lvl + " §7(XP: " + xp + "/" + req + ")"),
                        false
                    );
                    return 1;
                })
            )
        );

        // ── /ilahiseviye reset [oyuncu] ──
        root.then(Commands.literal("reset")
            .executes(ctx -> {
                ServerPlayer self = ctx.getSource().getPlayerOrException();
                // reset is simply set with a fixed level of 1, so it produces the same messages
                // and return value as set.
                return setPlayerLevel(ctx.getSource(), Collections.singleton(self), 1);
            })
            .then(Commands.argument("hedef", EntityArgument.players())
                .executes(ctx -> {
                    Collection<ServerPlayer> targets = EntityArgument.getPlayers(ctx, "hedef");
                    return setPlayerLevel(ctx.getSource(), targets, 1);
                })
            )
        );

        dispatcher.register(root);
    }

    /**
     * Applies the level to each target in turn, messages that target, then sends one summary to
     * the sender. The summary is sent with broadcast enabled, so other operators and the server
     * log see it too.
     */
    private static int setPlayerLevel(CommandSourceStack source, Collection<ServerPlayer> targets, int level) {
        for (ServerPlayer player : targets) {
            DivineProgressionManager.setLevel(player, level);
            player.sendSystemMessage(Component.literal("§6⚡ [İlahi Seviye] §aİlahî Seviyeniz §e" + level + " §aolarak ayarlandı!"));
        }
        source.sendSuccess(() -> Component.literal("§a[İlahi Seviye] §f" + targets.size() + " oyuncunun ilahi seviyesi §6" + level + " §fyapıldı."), true);
        // The result is the target count; for example, a selector matching three players returns
        // 3, which /execute store and similar callers can read.
        return targets.size();
    }

    private static int addPlayerLevel(CommandSourceStack source, Collection<ServerPlayer> targets, int amount) {
        for (ServerPlayer player : targets) {
            DivineProgressionManager.addLevels(player, amount);
            // The level is read back after addLevels, so the player sees the value the manager
            // actually stored rather than a locally computed sum.
            int newLvl = DivineProgressionManager.getLevel(player.getUUID());
            player.sendSystemMessage(Component.literal("§6⚡ [İlahi Seviye] §aİlahî Seviyenize §e+" + amount + " §aeklendi! Yeni Seviye: §6" + newLvl));
        }
        source.sendSuccess(() -> Component.literal("§a[İlahi Seviye] §f" + targets.size() + " oyuncuya §6+" + amount + " §fseviye eklendi."), true);
        return targets.size();
    }

    /**
     * Any level-ups caused by the XP happen inside addXP; this helper only reports the raw amount
     * that was added.
     */
    private static int addPlayerXP(CommandSourceStack source, Collection<ServerPlayer> targets, int xp) {
        for (ServerPlayer player : targets) {
            DivineProgressionManager.addXP(player, xp);
            player.sendSystemMessage(Component.literal("§6⚡ [İlahi Seviye] §e+" + xp + " §aİlahî XP kazandınız!"));
        }
        source.sendSuccess(() -> Component.literal("§a[İlahi Seviye] §f" + targets.size() + " oyuncuya §6+" + xp + " §fİlahî XP eklendi."), true);
        return targets.size();
    }
}
