// Stand-in for Brigadier's literal and argument builders, also the tree's nodes.
package com.mojang.brigadier.builder;

import java.util.*;
import java.util.function.*;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;

public class ArgumentBuilder<S> {
    private final String name;
    private final StringArgumentType type;
    private final Map<String, ArgumentBuilder<S>> children = new LinkedHashMap<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    public ArgumentBuilder(String name, StringArgumentType type) { this.name = name; this.type = type; }

    /**
     * A same-named child replaces the old one, where Brigadier merges them.
     */
    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) { children.put(child.name, child); return this; }
    public ArgumentBuilder<S> executes(Command<S> command) { this.command = command; return this; }
    public ArgumentBuilder<S> requires(Predicate<S> requirement) { this.requirement = requirement; return this; }

    public String getName() { return name; }
    public StringArgumentType getType() { return type; }
    public Collection<ArgumentBuilder<S>> getArguments() { return children.values(); }
    public Command<S> getCommand() { return command; }
    public Predicate<S> getRequirement() { return requirement; }
}
