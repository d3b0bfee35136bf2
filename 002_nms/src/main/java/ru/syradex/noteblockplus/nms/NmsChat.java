/*
 * Sends titles, subtitles, action bars and chat messages to a player by building game packets
 * through reflection and handing them to NmsPacket.sendPacket. The version flags are computed
 * once, and the static block then resolves the packet constructors for the running server. From
 * v1_17_R1 each title kind has its own packet class. Before that, a single PacketPlayOutTitle
 * constructor takes an EnumTitleAction value that selects the kind. Text is turned into a chat
 * component before each packet is built, and calling the empty init() loads the class so these
 * lookups run early.
 */
package ru.syradex.noteblockplus.nms;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.UUID;

import org.bukkit.entity.Player;

import ru.syradex.noteblockplus.utils.Utils;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class NmsChat {
	// Each flag is true when the server's NMS version compares at or after the named one, and
	// together they choose every lookup and packet shape below.
	private static final boolean ge17 = NmsUtils.nmsCompareTo("v1_17_R1") >= 0;
	private static final boolean ge16 = NmsUtils.nmsCompareTo("v1_16_R1") >= 0;
	private static final boolean ge12 = NmsUtils.nmsCompareTo("v1_12_R1") >= 0;
	private static final boolean ge11 = NmsUtils.nmsCompareTo("v1_11_R1") >= 0;
	
	private static Constructor new_Times;
	private static final Method method_chatComponentFromString = NmsReflect.getMethod(NmsUtils.bukkitClass("util.CraftChatMessage"), "fromString", String.class);
	// Third constructor argument of the chat packet from v1_16_R1 on; it stays null before that,
	// because the older constructor takes only two arguments.
	private static final UUID playOutChatSender = ge16 ? new UUID(0L, 0L) : null;
	private static final Constructor new_PacketPlayOutChat;
	private static final Method method_deserializeChatMessageType;
	
	private static Constructor new_Title;
	private static Constructor new_Subtitle;
	private static Constructor new_ActionBar;
	private static Constructor new_Clear;
	private static Constructor new_Text;
	
	public static void init() {}
	// Mirrors the server's title action enum by constant name, and is used only on servers before
	// v1_17_R1, where nmsClass and every nmsValue are left null.
	private static enum EnumTitleAction {
		TITLE, SUBTITLE, ACTIONBAR, TIMES, CLEAR, RESET;

		private static final Class<?> nmsClass;
        private Enum nmsValue;
        static {
        	if (ge17) {
        		nmsClass = null;
        	} else {
        		Class<?> cls;
        		try {
        			// Looks for the enum as a nested class of PacketPlayOutTitle first, then as a
        			// top-level class; if neither exists, class initialization fails with an
        			// unchecked exception.
        			try {
        				cls = Class.forName(NmsUtils.nmsClass("PacketPlayOutTitle$EnumTitleAction"));
        			} catch (ClassNotFoundException e) {
        				cls = Class.forName(NmsUtils.nmsClass("EnumTitleAction"));
                    }
        		} catch (ClassNotFoundException e) {
                    throw new NmsReflect.ReflectionUncheckedException(e);
        		}
        		nmsClass = cls;
        		for (EnumTitleAction value : EnumTitleAction.values())
        			value.nmsValue = Utils.getEnum(nmsClass, value.name(), null);
        	}
        }
        public Enum nmsValue() { return nmsValue; }
	}
    private static Object newPacketPlayOutTitle(Enum<?> type, Object component) {
    	return NmsReflect.newInstance(new_Title, type, component);
    }
    public static void sendTitleTimes(Player player, int fadeIn, int stay, int fadeOut) {
        Object packet = NmsReflect.newInstance(new_Times, fadeIn, stay, fadeOut);
        NmsPacket.sendPacket(player, packet);
    }
    // CraftChatMessage.fromString returns an array of components, and only its first element is
    // used.
    private static Object buildChatComponent(String message) {
        return Array.get(NmsReflect.invoke(method_chatComponentFromString, null, message), 0);
    }
    // Path used from v1_17_R1, where the constructor itself picks title, subtitle or action bar; a
    // null message sends nothing.
    private static void sendTitle(Player player, Constructor newSetPacket, String message) {
    	if (message != null) { 
            final Object component = buildChatComponent(message);
            final Object packet = NmsReflect.newInstance(newSetPacket, component);
            NmsPacket.sendPacket(player, packet);
    	}
    }
    // Path used before v1_17_R1, where the shared title constructor receives the action constant
    // with the component; a null message sends nothing.
    private static void sendTitle(Player player, EnumTitleAction action, String message) {
    	Enum nmsAction = action.nmsValue();
    	if (message != null) { 
            final Object component = buildChatComponent(message);
            final Object packet = newPacketPlayOutTitle(nmsAction, component);
            NmsPacket.sendPacket(player, packet);
    	}
    }
    public static void sendTitle(Player player, String message) {
    	if (ge17)
    		sendTitle(player, new_Title, message);
    	else
    		sendTitle(player, EnumTitleAction.TITLE, message);
    }
    public static void sendSubtitle(Player player, String message) {
    	if (ge17)
    		sendTitle(player, new_Subtitle, message);
    	else
    		sendTitle(player, EnumTitleAction.SUBTITLE, message);
    }
    // Before v1_11_R1 the title packet is not used for this; the text goes out as a chat packet in
    // the ACTION_BAR position instead.
    public static void sendActionBar(Player player, String message) {
    	if (ge17)
    		sendTitle(player, new_ActionBar, message);
    	else if (ge11)
    		sendTitle(player, EnumTitleAction.ACTIONBAR, message);
    	else
    		sendMessage(player, ChatMessageType.ACTION_BAR, message);
    }
    // Sends the timing packet before the texts, and any null title or subtitle is skipped while
    // the others still go out.
    public static void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        sendTitleTimes(player, fadeIn, stay, fadeOut);
        sendTitle(player, title);
        sendSubtitle(player, subtitle);
    }
    public static void sendTitle(Player player, String title, String subtitle) {
    	// Passes 10, 70 and 20 as fade-in, stay and fade-out.
    	sendTitle(player, title, subtitle, 10, 70, 20);
    }
    public static void sendTitleHide(Player player) {
    	// From v1_17_R1 the clear packet's boolean tells hide (false) from reset (true); before
    	// that, the CLEAR or RESET action is sent with a null component.
    	final Object packet = ge17 ? NmsReflect.newInstance(new_Clear, false) :
                					newPacketPlayOutTitle(EnumTitleAction.CLEAR.nmsValue(), null);
        NmsPacket.sendPacket(player, packet);
    }
    public static void sendTitleReset(Player player) {
    	final Object packet = ge17 ? NmsReflect.newInstance(new_Clear, true) :
    								newPacketPlayOutTitle(EnumTitleAction.RESET.nmsValue(), null);
        NmsPacket.sendPacket(player, packet);
    }

    
    
    
    
    static {
        // Runs after the static field initializers above, since static initializers execute in
        // textual order, so the version flags are already set here.
        final Class classIChatBaseComponent;
        final Class classPacketPlayOutChat;
        final Class classChatMessageType;
        if (ge17) {
            new_Times        = NmsReflect.getConstructor("net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket", int.class, int.class, int.class);
            classIChatBaseComponent = NmsReflect.forName("net.minecraft.network.chat.IChatBaseComponent");
            new_Title        = NmsReflect.getConstructor("net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket", classIChatBaseComponent);
            new_Subtitle     = NmsReflect.getConstructor("net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket", classIChatBaseComponent);
            new_ActionBar    = NmsReflect.getConstructor("net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket", classIChatBaseComponent);
            new_Clear        = NmsReflect.getConstructor("net.minecraft.network.protocol.game.ClientboundClearTitlesPacket", boolean.class);
            new_Text         = NmsReflect.getConstructor("net.minecraft.network.chat.ChatComponentText", String.class);
            classPacketPlayOutChat = NmsReflect.forName("net.minecraft.network.protocol.game.PacketPlayOutChat");
            classChatMessageType   = NmsReflect.forName("net.minecraft.network.chat.ChatMessageType");
        } else {
            final Class classPacketPlayOutTitle = NmsReflect.forName(NmsUtils.nmsClass("PacketPlayOutTitle"));
            new_Times        = NmsReflect.getConstructor(classPacketPlayOutTitle, int.class, int.class, int.class);
            classIChatBaseComponent = NmsReflect.forName(NmsUtils.nmsClass("IChatBaseComponent"));
            new_Title        = NmsReflect.getConstructor(classPacketPlayOutTitle, EnumTitleAction.nmsClass, classIChatBaseComponent);
            // Before v1_17_R1, subtitle, action bar and clear share the title constructor, and the
            // action enum selects the kind.
            new_Subtitle     = new_Title;
            new_ActionBar    = new_Title;
            new_Clear        = new_Title;
            new_Text         = NmsReflect.getConstructor(NmsUtils.nmsClass("ChatComponentText"), String.class);
            classPacketPlayOutChat = NmsReflect.forName(NmsUtils.nmsClass("PacketPlayOutChat"));
            classChatMessageType   = ge12 ? NmsReflect.forName(NmsUtils.nmsClass("ChatMessageType")) : null;
        }
        // From v1_16_R1 the chat packet takes a sender UUID. Before that it takes the message
        // type, which is an enum from v1_12_R1 and a raw byte earlier.
        new_PacketPlayOutChat = ge16 ?
        		NmsReflect.getConstructor(classPacketPlayOutChat, classIChatBaseComponent, classChatMessageType, UUID.class)
        		: NmsReflect.getConstructor(classPacketPlayOutChat, classIChatBaseComponent, ge12 ? classChatMessageType : byte.class);
        method_deserializeChatMessageType = ge12 ? NmsReflect.getMethod(classChatMessageType, "a", byte.class) : null;
    }
	
    
    
    
    
    // Ordinals are sent as the position byte (CHAT 0, SYSTEM 1, ACTION_BAR 2), so reordering these
    // constants changes what the client receives.
    public enum ChatMessageType { CHAT, SYSTEM, ACTION_BAR }

    public static void sendMessage(Player player, ChatMessageType position, String message) {
        // Before v1_16_R1, action bar text is wrapped as a plain ChatComponentText instead of
        // being parsed by fromString.
        final Object component = position == ChatMessageType.ACTION_BAR && !ge16 ?
                                    NmsReflect.newInstance(new_Text, message) : buildChatComponent(message);
        // For example, ACTION_BAR gives byte 2, which is converted by the server enum's byte
        // lookup from v1_12_R1 and passed as the byte itself before that.
        final Object chatMessageType = ge12 ? NmsReflect.invoke(method_deserializeChatMessageType, null, (byte) position.ordinal())
        									: // before v1_12_R1
        									(byte) position.ordinal();
        final Object packet = ge16 ?
        						NmsReflect.newInstance(new_PacketPlayOutChat, component, chatMessageType, playOutChatSender) :
        						// before v1_16_R1
        						NmsReflect.newInstance(new_PacketPlayOutChat, component, chatMessageType);
        NmsPacket.sendPacket(player, packet);
    }

    
    

}
