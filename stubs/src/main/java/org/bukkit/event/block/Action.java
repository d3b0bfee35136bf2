// Stand-in for the Bukkit API's click actions, written for NoteBlockPlus (see README.md).
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
