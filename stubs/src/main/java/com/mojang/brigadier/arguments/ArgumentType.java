/*
 * Stand-in for Brigadier's com.mojang.brigadier.arguments.ArgumentType: turns one input word into
 * an argument value (a whole word here instead of a StringReader).
 */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {

    T parse(String word) throws CommandSyntaxException;
}
