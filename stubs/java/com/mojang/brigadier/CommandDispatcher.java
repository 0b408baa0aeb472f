// Stand-in for brigadier's CommandDispatcher: root literals, each run when its requirement holds.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN =
            new SimpleCommandExceptionType(() -> "Unknown or incomplete command");
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.put(command.getLiteral(), command);
    }

    /**
     * A literal the source may not use is unknown to it, as is any input past the literal.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        LiteralArgumentBuilder<S> node = roots.get(input.trim());
        if (node == null || node.getCommand() == null || !node.getRequirement().test(source)) {
            throw UNKNOWN.create();
        }
        return node.getCommand().run(new CommandContext<>(source));
    }
}
