/*
 * Gives the other NMS helpers a player's server-side entity and its connection. It also reads
 * which hand fired an interact event. The needed method and field are resolved once at class load.
 */
package ru.syradex.noteblockplus.nms;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class NmsPlayer {
	public static void init() {}
			
	private static final Method method_getEntityPlayer;
    private static Field field_playerConnection;
    private static final Method method_getHand;
    
    static Object getEntityPlayer(Player player) {
    	return NmsReflect.invoke(method_getEntityPlayer, player);
    }
    static Object getPlayerConnection(Object entityPlayer) {
    	return NmsReflect.getValue(field_playerConnection, entityPlayer);
    }

    public static EquipmentSlot getHand(PlayerInteractEvent event) {
    	if (event == null) throw new NullPointerException();
        // getHand is resolved with getMethodOrNull, so when it is absent this returns HAND. A null
        // event always throws, even in that case.
        return method_getHand != null ? ((EquipmentSlot) NmsReflect.invoke(method_getHand, event))
                : EquipmentSlot.HAND;
    }
    
    static {
        final Class<?> class_CraftPlayer = NmsReflect.forName(NmsUtils.bukkitClass("entity.CraftPlayer"));
        // CraftPlayer.getHandle returns the server-side player that holds the connection field
        // read below.
        method_getEntityPlayer = NmsReflect.getDeclaredMethod(class_CraftPlayer, "getHandle");
        if (NmsUtils.nmsCompareTo("v1_17_R1") >= 0) {
        	// From v1_17_R1 the connection field is looked up under the name "b"; before that it
        	// is looked up as playerConnection.
        	field_playerConnection = NmsReflect.getField("net.minecraft.server.level.EntityPlayer", "b");
        } else {
            field_playerConnection = NmsReflect.getField(NmsUtils.nmsClass("EntityPlayer"), "playerConnection");
        }
        method_getHand = NmsReflect.getMethodOrNull(PlayerInteractEvent.class, "getHand");
    }
}
