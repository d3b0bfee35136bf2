/*
 * Delivers a prebuilt packet object to a player through the server's PlayerConnection.sendPacket,
 * which is resolved once at class load using the v1_17_R1 or older class names. The connection is
 * found through NmsPlayer.
 */
package ru.syradex.noteblockplus.nms;

import java.lang.reflect.Method;

import org.bukkit.entity.Player;

public class NmsPacket {
	public static void init() {}
	
	private static Method method_sendPacket;
	
	static {
		if (NmsUtils.nmsCompareTo("v1_17_R1") >= 0) {
			final Class classPacket = NmsReflect.forName("net.minecraft.network.protocol.Packet");
			method_sendPacket = NmsReflect.getMethod("net.minecraft.server.network.PlayerConnection", "sendPacket", classPacket);
		} else {
			final Class classPacket = NmsReflect.forName(NmsUtils.nmsClass("Packet"));
			method_sendPacket = NmsReflect.getMethod(NmsUtils.nmsClass("PlayerConnection"), "sendPacket", classPacket);
		}
	}
	private static void sendPacket(Object playerConnection, Object packet) {
    	NmsReflect.invoke(method_sendPacket, playerConnection, packet);
    }
    static void sendPacket(Player player, Object packet) {
        final Object entityPlayer = NmsPlayer.getEntityPlayer(player);
        final Object playerConnection = NmsPlayer.getPlayerConnection(entityPlayer);
        // If the connection is null, the packet is dropped without any error.
        if (playerConnection != null)
        	sendPacket(playerConnection, packet);
    }
}
