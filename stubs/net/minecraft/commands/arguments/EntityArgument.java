// Stand-in for Minecraft's EntityArgument (host API): a player by name or @s/@p/@a, resolved against the source's server.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private final boolean single;

    private EntityArgument(boolean single) {
        this.single = single;
    }

    public static EntityArgument player() {
        return new EntityArgument(true);
    }

    public static EntityArgument players() {
        return new EntityArgument(false);
    }

    @Override
    public Selector parse(String word) throws CommandSyntaxException {
        if (word.startsWith("@")) {
            // Only @s, @p, @a and plain names pass here, whereas Minecraft also takes @r, UUIDs
            // and bracketed options such as limit or distance.
            if (!word.equals("@s") && !word.equals("@p") && !word.equals("@a")) {
                throw new CommandSyntaxException("Unknown selector type '" + word + "'");
            }
            if (single && word.equals("@a")) {
                throw new CommandSyntaxException("Only one player is allowed, but '@a' can match more than one");
            }
        } else if (!word.matches("[A-Za-z0-9_]{1,16}")) {
            throw new CommandSyntaxException("Invalid player name '" + word + "'");
        }
        return new Selector(word);
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> found = context.getArgument(name, Selector.class).find(context.getSource());
        if (found.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return found;
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> found = context.getArgument(name, Selector.class).find(context.getSource());
        if (found.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return found.get(0);
    }

    /** A parsed target: a player name, @s (the source), @p (nearest to the source) or @a (everyone). */
    public record Selector(String text) {
        public List<ServerPlayer> find(CommandSourceStack source) {
            List<ServerPlayer> players = source.getServer().getPlayerList().getPlayers();
            List<ServerPlayer> found = new ArrayList<>();
            switch (text) {
                case "@s" -> {
                    if (source.getEntity() instanceof ServerPlayer self) {
                        found.add(self);
                    }
                }
                case "@a" -> found.addAll(players);
                case "@p" -> {
                    ServerPlayer nearest = null;
                    double best = Double.MAX_VALUE;
                    for (ServerPlayer p : players) {
                        double d = p.distanceToSqr(source.getX(), source.getY(), source.getZ());
                        if (d < best) {
                            best = d;
                            nearest = p;
                        }
                    }
                    if (nearest != null) {
                        found.add(nearest);
                    }
                }
                default -> {
                    for (ServerPlayer p : players) {
                        if (p.getName().getString().equalsIgnoreCase(text)) {
                            found.add(p);
                        }
                    }
                }
            }
            return found;
        }
    }
}
