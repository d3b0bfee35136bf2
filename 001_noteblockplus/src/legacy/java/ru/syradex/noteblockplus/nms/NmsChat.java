/*
 * Sends titles, subtitles, action-bar text and chat messages to a player by building server
 * packets through reflection. Two static blocks resolve the title packet constructors, the
 * string-to-component converter and the chat packet constructor for the running server version.
 * Any missing class or member makes class initialization throw ReflectionUncheckedException. Each
 * public send method turns text into a component with buildChatComponent, wraps it in a packet and
 * passes it to NmsPacket.sendPacket.
 */
package ru.syradex.noteblockplus.nms;

import static ru.syradex.noteblockplus.nms.NmsPacket.sendPacket;
import static ru.syradex.noteblockplus.nms.NmsReflect.invoke;
import static ru.syradex.noteblockplus.nms.NmsReflect.newInstance;
import static ru.syradex.noteblockplus.nms.NmsUtils.bukkitClass;
import static ru.syradex.noteblockplus.nms.NmsUtils.nmsClass;
import static ru.syradex.noteblockplus.nms.NmsUtils.nmsCompareTo;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.UUID;

import org.bukkit.entity.Player;

import ru.syradex.noteblockplus.nms.NmsReflect.ReflectionUncheckedException;
import ru.syradex.noteblockplus.utils.Utils;

public class NmsChat {

  /**
   * The body is empty, but calling it forces class initialization, so reflection failures surface
   * at this call instead of at the first send.
   */
  public static void init() {
  }

  private final static Constructor new_PacketPlayOutTitle_Times;
  private final static Constructor new_PacketPlayOutTitle_Message;
  private static final Method method_chatComponentFromString;

  static {
    try {
      Class<?> class_PacketPlayOutTitle = Class.forName(nmsClass("PacketPlayOutTitle"));
      new_PacketPlayOutTitle_Times = class_PacketPlayOutTitle.getConstructor(int.class, int.class, int.class);
      Class class_IChatBaseComponent = Class.forName(nmsClass("IChatBaseComponent"));
      new_PacketPlayOutTitle_Message = class_PacketPlayOutTitle.getConstructor(NmsChat.EnumTitleAction.nmsClass(), class_IChatBaseComponent);
      Class<?> class_CraftChatMessage = Class.forName(bukkitClass("util.CraftChatMessage"));
      method_chatComponentFromString = class_CraftChatMessage.getMethod("fromString", String.class);
    }
    catch (ClassNotFoundException e) {
      throw new ReflectionUncheckedException(e);
    }
    catch (NoSuchMethodException e) {
      throw new ReflectionUncheckedException(e);
    }
  }

  public enum EnumTitleAction {

    TITLE,
    SUBTITLE,
    ACTIONBAR,
    TIMES,
    CLEAR,
    RESET;

    private static final Class<?> class_EnumTitleAction;

    static {
      Class<?> cls;
      try {
        try {
          // The action enum is looked up first as a nested class of the title packet and then
          // under a top-level name; initialization fails only when both lookups miss.
          cls = Class.forName(NmsUtils.nmsClass("PacketPlayOutTitle$EnumTitleAction"));
        } catch (ClassNotFoundException e) {
          cls = Class.forName(NmsUtils.nmsClass("EnumTitleAction"));
        }
      } catch (ClassNotFoundException e) {
        throw new ReflectionUncheckedException(e);
      }
      class_EnumTitleAction = cls;
      for (EnumTitleAction value : EnumTitleAction.values()) {
        // Each constant is matched by name, with null as the default, so a constant absent from
        // the server enum leaves nmsValue null. sendTitle and sendActionBar check for that null.
        value.nmsValue = Utils.getEnum(class_EnumTitleAction, value.name(), null);
      }
    }

    private Enum nmsValue;

    public static Class nmsClass(){
      return class_EnumTitleAction;
    }

    public Enum nmsValue() {
      return nmsValue;
    }

  }

  private static Object newPacketPlayOutTitle(int fadeIn, int stay, int fadeOut) {
    return newInstance(new_PacketPlayOutTitle_Times, fadeIn, stay, fadeOut);
  }

  private static Object newPacketPlayOutTitle(Enum<?> type, Object component) {
    return newInstance(new_PacketPlayOutTitle_Message, type, component);
  }

  public static void sendTitleTimes(Player player, int fadeIn, int stay, int fadeOut) {
    Object packet = newPacketPlayOutTitle(fadeIn, stay, fadeOut);
    sendPacket(player, packet);
  }

  public static Object buildChatComponent(String message) {
    // fromString is invoked statically and returns an array, and only its first element is used as
    // the component.
    return Array.get(invoke(method_chatComponentFromString, null, message), 0);
  }

  public static void sendTitle(Player player, NmsChat.EnumTitleAction action, String message) {
      Enum nmsAction = action.nmsValue();
      // A missing server action or a null message sends nothing, so a null title or subtitle in
      // the combined sendTitle is skipped.
      if (nmsAction != null && message != null) {
        Object component = buildChatComponent(message);
        Object packet = newPacketPlayOutTitle(nmsAction, component);
        sendPacket(player, packet);
    }
  }

  public static void sendTitle(Player player, String message) {
    sendTitle(player, NmsChat.EnumTitleAction.TITLE, message);
  }

  public static void sendSubtitle(Player player, String message) {
    sendTitle(player, NmsChat.EnumTitleAction.SUBTITLE, message);
  }

  public static void sendActionBar(Player player, String message) {
    // When the title enum has no ACTIONBAR constant, the text is sent as a chat packet in the
    // action-bar position instead.
    if(NmsChat.EnumTitleAction.ACTIONBAR.nmsValue() != null) {
      sendTitle(player, NmsChat.EnumTitleAction.ACTIONBAR, message);
    }else {
      sendMessage(player, NmsChat.ChatMessageType.ACTION_BAR, message);
    }
  }

  public static void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
    // The times packet is sent first, then the title packet, then the subtitle packet.
    sendTitleTimes(player, fadeIn, stay, fadeOut);
    sendTitle(player, title);
    sendSubtitle(player, subtitle);
  }

  public static void sendTitle(Player player, String title, String subtitle) {
    NmsChat.sendTitle(player, title, subtitle, 10, 70, 20);
  }

  public static void sendTitleHide(Player player) {
    // CLEAR and RESET carry no text, so null is passed as the component.
    Object packet = newPacketPlayOutTitle(NmsChat.EnumTitleAction.CLEAR.nmsValue(), null);
    sendPacket(player, packet);
  }

  public static void sendTitleReset(Player player) {
    Object packet = newPacketPlayOutTitle(NmsChat.EnumTitleAction.RESET.nmsValue(), null);
    sendPacket(player, packet);
  }

  private static final Constructor new_PacketPlayOutChat;
  private static final Method method_deserializeChatMessageType;

  public enum ChatMessageType {

    CHAT,
    SYSTEM,
    ACTION_BAR

  }

  // RELEASE: >= 1.16
  private static final UUID playOutChatSender;

  static {
    try {
      Class<?> classPacketPlayOutChat = Class.forName(nmsClass("PacketPlayOutChat"));
      // Before v1_12_R1 there is no ChatMessageType class, so this null makes the chat position a
      // raw byte, both in the constructor lookup and in sendMessage.
      Class<?> classChatMessageType = nmsCompareTo("v1_12_R1") >= 0  // RELEASE: >= 1.12
          ? Class.forName(nmsClass("ChatMessageType"))
          : null;
      Class<?> classIChatBaseComponent = Class.forName(nmsClass("IChatBaseComponent"));
      playOutChatSender = nmsCompareTo("v1_16_R1") >= 0 // RELEASE: >= 1.16
          ? new UUID(0, 0)
          : null;
      // There are three constructor shapes: component, type and UUID from v1_16_R1; component and
      // ChatMessageType from v1_12_R1; component and byte before that.
      new_PacketPlayOutChat = playOutChatSender != null // RELEASE: >= 1.16
          ? classPacketPlayOutChat.getConstructor(classIChatBaseComponent, classChatMessageType, UUID.class)
          : classPacketPlayOutChat.getConstructor(classIChatBaseComponent, classChatMessageType != null ? classChatMessageType : byte.class);
      method_deserializeChatMessageType = classChatMessageType != null
          ? classChatMessageType.getMethod("a", byte.class)
          : null;
    }
    catch (ClassNotFoundException e) {
      throw new ReflectionUncheckedException(e);
    }
    catch (NoSuchMethodException e) {
      throw new ReflectionUncheckedException(e);
    }
  }

  public static void sendMessage(Player player, ChatMessageType position, String message) {
    Object component = buildChatComponent(message);
    // The position is the enum ordinal, so CHAT, SYSTEM and ACTION_BAR become 0, 1 and 2, and
    // reordering ChatMessageType changes what is sent. For example, ACTION_BAR passes byte 2
    // either to a(byte) or straight to the older constructor.
    Object chatMessageType = method_deserializeChatMessageType != null // RELEASE: >= 1.12
        ? invoke(method_deserializeChatMessageType, null, (byte) position.ordinal())
        : (byte) position.ordinal();
    // The UUID is added only when the three-argument constructor was resolved, which keeps the
    // argument count matched to that constructor.
    Object packet = playOutChatSender != null
        ? newInstance(new_PacketPlayOutChat, component, chatMessageType, playOutChatSender)
        : newInstance(new_PacketPlayOutChat, component, chatMessageType);
    sendPacket(player, packet);
  }
}
