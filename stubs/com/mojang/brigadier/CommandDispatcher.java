// Stand-in for Brigadier's CommandDispatcher (host API): holds the command tree, parses and runs a typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.builders.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> built = command.build();
        root.addChild(built);
        // This is the node now under the root, which is the older one when a literal of the same
        // name was already registered; Brigadier returns the newly built node.
        return root.getChild(built.getName());
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    /** Parses the line (words split on spaces, no leading slash) against the tree and runs the command it ends on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        String trimmed = input.trim();
        // Words split on spaces, so no argument can hold a space; Brigadier's reader lets a type
        // take quoted or greedy text.
        String[] words = trimmed.isEmpty() ? new String[0] : trimmed.split(" +");
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> end = walk(root, words, 0, source, arguments);
        Command<S> command = end.getCommand();
        if (end == root || command == null) {
            throw new CommandSyntaxException("Incomplete command: '" + trimmed + "'");
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    /** Depth first: literals before arguments; the first branch that takes every word wins. */
    private CommandNode<S> walk(CommandNode<S> node, String[] words, int index, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (index == words.length) {
            return node;
        }
        List<CommandNode<S>> candidates = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral()) {
                candidates.add(child);
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.isLiteral()) {
                candidates.add(child);
            }
        }
        CommandSyntaxException error = null;
        // The first candidate whose branch takes every word wins; Brigadier tries argument
        // children only when no literal child matches.
        for (CommandNode<S> child : candidates) {
            if (!child.canUse(source)) {
                continue;
            }
            try {
                Object value = child.parse(words[index]);
                if (value == null) {
                    continue;
                }
                Map<String, Object> branch = new HashMap<>(arguments);
                if (!child.isLiteral()) {
                    branch.put(child.getName(), value);
                }
                CommandNode<S> end = walk(child, words, index + 1, source, branch);
                arguments.putAll(branch);
                return end;
            } catch (CommandSyntaxException e) {
                if (error == null) {
                    error = e;
                }
            }
        }
        if (error != null) {
            throw error;
        }
        if (node.getChildren().isEmpty()) {
            throw new CommandSyntaxException("Incorrect argument for command: unexpected '" + words[index] + "'");
        }
        throw new CommandSyntaxException("Unknown or incomplete command at '" + words[index] + "'");
    }
}
