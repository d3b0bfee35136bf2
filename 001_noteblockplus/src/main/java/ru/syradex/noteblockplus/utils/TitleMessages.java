/*
 * Looks up to four texts for one message id (title, subtitle, action bar, chat) once, then sends
 * whichever exist to a player with placeholders filled in. create resolves each text through get,
 * which can fall back along an inherited path. send substitutes the arguments into all four and
 * skips any text that ends up null or empty.
 */
package ru.syradex.noteblockplus.utils;

import org.bukkit.entity.Player;

import ru.syradex.noteblockplus.NoteBlockPlus;
import ru.syradex.noteblockplus.nms.NmsChat;

public class TitleMessages {
    private final NoteBlockPlus plugin;
    private final String title;
    private final String subtitle;
    private final String actionBar;
    private final String chat;
    
    private TitleMessages(NoteBlockPlus plugin, String title, String subtitle, String actionBar, String chat) {
        this.plugin = plugin;
        this.title = title;
        this.subtitle = subtitle;
        this.actionBar = actionBar;
        this.chat = chat;
    }
    
    /**
     * Normalises a path to end in one dot, with runs of dots collapsed and no leading dot: "a..b"
     * gives "a.b.", and null or blank gives "".
     */
    private static String dotTerminated(String ns) {
        return ((ns == null ? "" : ns.trim()) + '.').replaceAll("\\.+", ".").replaceFirst("^\\.", "");
    }
    
    private static String get(Messages messages, String id, String type) {
        // An id of the form path:inherit first tries path + inherit + type, then drops the last
        // segment of inherit until a value is found or inherit is empty. For example,
        // "song:menu.piano" with type title tries song.menu.piano.title, then song.menu.title,
        // then song.title. The result is null when none of these exist.
        String[] parts = id.split(":", 2);
        String path = dotTerminated(parts.length == 2 ? parts[0] : id);
        String inherit = dotTerminated(parts.length == 2 ? parts[1] : "");
        String msg;
        while ((msg = messages.get(path + inherit + type)) == null && !inherit.isEmpty()) {
            inherit = inherit.substring(0, inherit.lastIndexOf('.', inherit.length() - 2) + 1);
        }
        return msg;
    }
    
    public static TitleMessages create(NoteBlockPlus plugin, Messages messages, String id) {
        return new TitleMessages(
                plugin,
                get(messages, id, "title"),
                get(messages, id, "subtitle"),
                get(messages, id, "action-bar"),
                get(messages, id, "chat")
        );
    }
    
    public void send(Player player, Object[] args) {
        String title = Messages.substitute(this.title, args);
        String subtitle = Messages.substitute(this.subtitle, args);
        String actionBar = Messages.substitute(this.actionBar, args);
        String chat = Messages.substitute(this.chat, args);
        // Title and subtitle are sent together, with a missing half sent as an empty string, and
        // only when at least one of them has text.
        if (title != null || subtitle != null) {
            if (title == null) title = "";
            if (subtitle == null) subtitle = "";
            if (!title.isEmpty() || !subtitle.isEmpty()) {
                NmsChat.sendTitle(player, title, subtitle);
            }
        }
        if (actionBar != null && !actionBar.isEmpty()) {
            NmsChat.sendActionBar(player, actionBar);
        }
        if (chat != null && !chat.isEmpty()) {
            plugin.sendMessage(player, chat);
        }
    }
}
