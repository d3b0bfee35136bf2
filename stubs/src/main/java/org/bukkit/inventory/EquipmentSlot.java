// Stand-in for the Bukkit API's equipment slots, written for NoteBlockPlus (see README.md).
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
