// Stand-in for the Bukkit API's command, written for NoteBlockPlus (see README.md).
package org.bukkit.command;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
