/*
 * Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher: holds the command tree and
 * executes an input by walking it word by word (literals by name, arguments through their type).
 */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {

    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Parses the input word by word from the root and runs the last node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        String text = input.strip();
        if (text.isEmpty()) {
            throw unknown(input);
        }
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        // Splitting on whitespace gives every argument exactly one word, with no quoted or greedy
        // strings as Brigadier's reader allows.
        for (String word : text.split("\\s+")) {
            CommandNode<S> from = node.getRedirect() != null ? node.getRedirect() : node;
            node = next(from, word, arguments, input);
        }
        if (node.getCommand() == null) {
            throw unknown(input);
        }
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    private CommandNode<S> next(CommandNode<S> from, String word, Map<String, Object> arguments, String input)
            throws CommandSyntaxException {
        CommandNode<S> literal = from.getChild(word);
        if (literal instanceof LiteralCommandNode) {
            return literal;
        }
        CommandSyntaxException error = null;
        // The first argument child that parses the word is taken, with no backtracking, whereas
        // Brigadier tries each matching branch and keeps the best parse.
        for (CommandNode<S> child : from.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argument) {
                try {
                    arguments.put(argument.getName(), argument.getType().parse(word));
                    return argument;
                } catch (CommandSyntaxException e) {
                    if (error == null) {
                        error = e;
                    }
                }
            }
        }
        throw error != null ? error : unknown(input);
    }

    private static CommandSyntaxException unknown(String input) {
        return new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
