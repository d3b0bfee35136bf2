/*
 * Gives reflective access to a player's server entity and its connection, which NmsPacket uses to
 * reach the network. Also reads which hand triggered an interact event, tolerating servers without
 * that method.
 */
package ru.syradex.noteblockplus.nms;

import static ru.syradex.noteblockplus.nms.NmsReflect.getMethodOrNull;
import static ru.syradex.noteblockplus.nms.NmsReflect.getValue;
import static ru.syradex.noteblockplus.nms.NmsReflect.invoke;
import static ru.syradex.noteblockplus.nms.NmsUtils.bukkitClass;
import static ru.syradex.noteblockplus.nms.NmsUtils.nmsClass;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

import ru.syradex.noteblockplus.nms.NmsReflect.ReflectionUncheckedException;

public class NmsPlayer {

  public static void init() {
  }

  private static final Method method_getEntityPlayer;
  private static final Field field_playerConnection;

  static {
    try {
      Class<?> class_CraftPlayer = Class.forName(bukkitClass("entity.CraftPlayer"));
      // getHandle on CraftPlayer yields the server EntityPlayer, whose public playerConnection
      // field getPlayerConnection reads.
      method_getEntityPlayer = class_CraftPlayer.getDeclaredMethod("getHandle");
      Class class_EntityPlayer = Class.forName(nmsClass("EntityPlayer"));
      field_playerConnection = class_EntityPlayer.getField("playerConnection");
    }
    catch (ClassNotFoundException e) {
      throw new ReflectionUncheckedException(e);
    }
    catch (NoSuchMethodException e) {
      throw new ReflectionUncheckedException(e);
    }
    catch (NoSuchFieldException e) {
      throw new ReflectionUncheckedException(e);
    }
  }

  static Object getEntityPlayer(Player player) {
    return invoke(method_getEntityPlayer, player);
  }

  static Object getPlayerConnection(Object entityPlayer) {
    return getValue(field_playerConnection, entityPlayer);
  }

  /**
   * This is resolved with getMethodOrNull, so on servers whose PlayerInteractEvent lacks getHand
   * it stays null instead of failing initialization.
   */
  private final static Method method_getHand = getMethodOrNull(PlayerInteractEvent.class, "getHand");

  public static EquipmentSlot getHand(PlayerInteractEvent event) {
    if (event == null) {
      throw new NullPointerException();
    }
    // Without getHand, every event reports HAND, so interactions with the other hand cannot be
    // told apart on those servers.
    return method_getHand != null
        ? (EquipmentSlot) invoke(method_getHand, event)
        : EquipmentSlot.HAND;
  }

}
