// Stand-in for the Bukkit API's player, written for NoteBlockPlus (see README.md).
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Statistic;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    boolean isSneaking();

    GameMode getGameMode();

    void incrementStatistic(Statistic statistic);
}
