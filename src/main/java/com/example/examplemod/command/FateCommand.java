/*
 * Registers player-facing commands: three aliases that make the sender's client open a choice
 * screen by sending it an OpenChoiceScreenPayload. A cerberus command adds unlock and summon
 * branches that call HadesCerberusManager for the sending player. Every handler returns 1 when the
 * source is a player and 0 otherwise, so runs from the console or a command block do nothing.
 */
package com.example.examplemod.command;

import com.example.examplemod.network.HadesCerberusManager;
import com.example.examplemod.network.OpenChoiceScreenPayload;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "examplemod")
public class FateCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // There is no requires clause, so any player can open the screen through any of the three
        // names.
        dispatcher.register(Commands.literal("kader").executes(ctx -> openScreen(ctx.getSource())));
        dispatcher.register(Commands.literal("tanri").executes(ctx -> openScreen(ctx.getSource())));
        dispatcher.register(Commands.literal("fate").executes(ctx -> openScreen(ctx.getSource())));

        // The bare cerberus root has no executes of its own, so only its unlock and summon
        // branches do anything.
        dispatcher.register(Commands.literal("cerberus")
                .then(Commands.literal("unlock")
                        .requires(src -> src.hasPermission(2))
                        .executes(ctx -> {
                            Entity entity = ctx.getSource().getEntity();
                            if (entity instanceof ServerPlayer player) {
                                // Unlock calls the same onBossDefeated handler that the
                                // boss-defeat path uses, then confirms the unlock to the player in
                                // chat.
                                HadesCerberusManager
                                        .onBossDefeated(player);
                                player.displayClientMessage(
                                        Component.literal(
                                                "§a[Cerberus] Cerberus çağırma kilidi başarıyla açıldı! 'G' tuşuna basabilirsin."
                                        ), false
                                );
                                return 1;
                            }
                            return 0;
                        }))
                .then(Commands.literal("summon")
                        .executes(ctx -> {
                            Entity entity = ctx.getSource().getEntity();
                            if (entity instanceof ServerPlayer player) {
                                // Summon runs the handler named for the summon key, so the command
                                // triggers the same action without the key binding.
                                HadesCerberusManager
                                        .handleSummonKey(player);
                                return 1;
                            }
                            return 0;
                        })));
    }

    private static int openScreen(CommandSourceStack source) {
        if (source.getEntity() instanceof ServerPlayer player) {
            // The payload is built with no arguments and sent to this player only, as the signal
            // to open the screen.
            PacketDistributor.sendToPlayer(player, new OpenChoiceScreenPayload());
            return 1;
        }
        return 0;
    }
}
