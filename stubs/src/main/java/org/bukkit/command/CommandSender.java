// Stand-in for Paper's CommandSender.
package org.bukkit.command;

import net.kyori.adventure.text.*;
import net.kyori.adventure.text.serializer.plain.*;

public interface CommandSender {
    void sendMessage(String message);
    boolean hasPermission(String permission);
    /**
     * Flattens to plain text, losing colour and style kept by Paper.
     */
    default void sendMessage(Component message) { sendMessage(PlainTextComponentSerializer.plainText().serialize(message)); }
}
