// Stand-in for the server (its player), written for NoteBlockPlus (see README.md).
package org.bukkit.craftbukkit.v1_17_R1.entity;

import org.bukkit.GameMode;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;

import net.minecraft.server.level.EntityPlayer;

/**
 * Chat messages and statistic increments only print to standard output here, where a server player
 * sends or records them.
 */
public class CraftPlayer implements Player {
    private final EntityPlayer handle = new EntityPlayer();
    private boolean sneaking;
    private GameMode gameMode = GameMode.SURVIVAL;

    public EntityPlayer getHandle() {
        return handle;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[player] chat: " + message);
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    @Override
    public void incrementStatistic(Statistic statistic) {
        System.out.println("[statistic] " + statistic);
    }
}
