/*
 * Delivers a server packet object to a player: the static block resolves
 * PlayerConnection.sendPacket once, and the method is invoked reflectively for each packet.
 */
package ru.syradex.noteblockplus.nms;

import static ru.syradex.noteblockplus.nms.NmsReflect.invoke;
import static ru.syradex.noteblockplus.nms.NmsUtils.nmsClass;

import java.lang.reflect.Method;

import org.bukkit.entity.Player;

import ru.syradex.noteblockplus.nms.NmsReflect.ReflectionUncheckedException;

public class NmsPacket {

  /**
   * The body is empty, but calling it forces the static lookup to run, so a missing class or
   * method fails here.
   */
  public static void init() {
  }

  static {
    try {
      Class classPacket = Class.forName(nmsClass("Packet"));
      Class<?> class_PlayerConnection = Class.forName(nmsClass("PlayerConnection"));
      method_sendPacket = class_PlayerConnection.getMethod("sendPacket", classPacket);
    }
    catch (ClassNotFoundException e) {
      throw new ReflectionUncheckedException(e);
    }
    catch (NoSuchMethodException e) {
      throw new ReflectionUncheckedException(e);
    }
  }

  private static void sendPacket(Object playerConnection, Object packet) {
    invoke(method_sendPacket, playerConnection, packet);
  }

  private static final Method method_sendPacket;

  /**
   * The player is resolved to its server entity and then to that entity's connection field. When
   * the connection is null, the packet is dropped without an error.
   */
  static void sendPacket(Player player, Object packet) {
    Object entityPlayer = NmsPlayer.getEntityPlayer(player);
    Object playerConnection = NmsPlayer.getPlayerConnection(entityPlayer);
    if (playerConnection != null) {
      sendPacket(playerConnection, packet);
    }
  }
}
