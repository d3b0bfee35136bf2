// Stand-in for the server (its chat text conversion), written for NoteBlockPlus (see README.md).
package org.bukkit.craftbukkit.v1_17_R1.util;

import net.minecraft.network.chat.ChatComponentText;
import net.minecraft.network.chat.IChatBaseComponent;

public final class CraftChatMessage {
    private CraftChatMessage() {
    }

    /** One component a line. */
    public static IChatBaseComponent[] fromString(String message) {
        String[] lines = message.split("\n");
        IChatBaseComponent[] components = new IChatBaseComponent[lines.length];
        for (int i = 0; i < lines.length; i++) {
            components[i] = new ChatComponentText(lines[i]);
        }
        return components;
    }
}
