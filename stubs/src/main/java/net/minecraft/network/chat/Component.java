// Stand-in for Minecraft's Component; colours are not printed, so the style is not kept.
package net.minecraft.network.chat;

import net.minecraft.*;

public class Component {
    private final String text;

    private Component(String text) { this.text = text; }

    public static Component literal(String text) { return new Component(text); }
    public Component withStyle(ChatFormatting style) { return this; }
    public String getString() { return text; }
}
