// Stand-in for the Bukkit API's command, written for NoteBlockPlus (see README.md).
package org.bukkit.command;

import java.util.List;

public abstract class Command {
    private final String name;
    private final List<String> aliases;

    protected Command(String name, List<String> aliases) {
        this.name = name;
        this.aliases = aliases;
    }

    public String getName() {
        return name;
    }

    /** Whether label names this command or one of its aliases. */
    public boolean isCalled(String label) {
        for (String alias : aliases) {
            if (alias.equalsIgnoreCase(label)) {
                return true;
            }
        }
        return name.equalsIgnoreCase(label);
    }
}
