/*
 * Checks what a click on the note block at 0 64 0 produces: the sound, the statistic, each hand's
 * cancelled state, then the title, subtitle and action bar lines. A plain right click plays the
 * note, a sneaking click tunes it up or down with wrap-around, and a left click plays only in
 * creative. Other listeners can veto the click or remove the block. The last two tests call
 * NmsChat and NmsUtils directly.
 */
package ru.syradex.noteblockplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_17_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.Before;
import org.junit.Test;

import ru.syradex.noteblockplus.nms.NmsChat;
import ru.syradex.noteblockplus.nms.NmsUtils;

public class NoteBlockClickTest extends ServerTestBase {
    
    private static final String TITLE_TIMES = "[player] title times: 10 70 20\n";
    
    /**
     * Every test in this class starts with the plugin enabled.
     */
    @Before
    public void enablePlugin() {
        enable();
    }
    
    /**
     * Only the main-hand event is cancelled; the off-hand event passes untouched. The title and
     * piano lines come after both events, and the action bar names note 0 as F#0.
     */
    @Test
    public void rightClickPlaysAndShowsTheNoteNextTick() {
        String shown = run("click right");
        assertTrue(shown, shown.startsWith("[sound] note block at 0 64 0 plays note 0\n"
                + "[statistic] NOTEBLOCK_PLAYED\n"
                + "[event] RIGHT_CLICK_BLOCK HAND cancelled=true\n"
                + "[event] RIGHT_CLICK_BLOCK OFF_HAND cancelled=false\n"
                + TITLE_TIMES
                + "[player] title: \n"
                + "[player] subtitle: §4▎§f▍§0▎§f▍"));
        assertTrue(shown, shown.endsWith("\n[player] action bar: §6F#0\n"));
    }
    
    @Test
    public void sneakingRightClickTunesUpAndWraps() {
        // firstLines keeps the six lines up to the title, so the piano subtitle is not compared. A
        // sneaking right click raises note 0 to 1, shown as title G0.
        assertEquals("[sound] note block at 0 64 0 plays note 1\n"
                + "[statistic] NOTEBLOCK_TUNED\n"
                + "[event] RIGHT_CLICK_BLOCK HAND cancelled=true\n"
                + "[event] RIGHT_CLICK_BLOCK OFF_HAND cancelled=false\n"
                + TITLE_TIMES
                + "[player] title: §6G0\n", firstLines(run("sneak on", "click right"), 6));
        // Sneak is still on, so the two left clicks tune 1 down to 0 and then wrap to 24, and the
        // next right click wraps 24 to 0. With a note block held, the tuning still happens but the
        // main-hand event stays uncancelled.
        run("click left", "click left");
        String wrapped = run("hold note_block", "click right");
        assertTrue(wrapped, wrapped.startsWith("[sound] note block at 0 64 0 plays note 0\n"
                + "[statistic] NOTEBLOCK_TUNED\n"
                + "[event] RIGHT_CLICK_BLOCK HAND cancelled=false\n"));
    }
    
    @Test
    public void sneakingLeftClickTunesDownAndWraps() {
        // From note 0, tuning down wraps to 24, titled F#2. A left click yields one HAND event and
        // no OFF_HAND one.
        assertEquals("[sound] note block at 0 64 0 plays note 24\n"
                + "[statistic] NOTEBLOCK_TUNED\n"
                + "[event] LEFT_CLICK_BLOCK HAND cancelled=true\n"
                + TITLE_TIMES
                + "[player] title: §6F#2\n", firstLines(run("sneak on", "click left"), 5));
    }
    
    @Test
    public void anotherPluginsVetoCancelsTheClickAndKeepsTheNote() {
        // This listener cancels every interact event, so the sneaking left click shows no sound
        // and no tuning.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(PlayerInteractEvent event) {
                event.setCancelled(true);
            }
        }, plugin);
        assertEquals("[event] LEFT_CLICK_BLOCK HAND cancelled=true\n", run("sneak on", "click left"));
        assertEquals("[console] §aNoteBlockPlus deactivated.\n[console] §aNoteBlockPlus activated.\n",
                run("noteblockplus-admin off", "noteblockplus-admin on"));
        // Sneak is still on, so this right click tunes up. Landing on note 1 shows the vetoed left
        // click left note 0 unchanged.
        assertTrue(run("click right").startsWith("[sound] note block at 0 64 0 plays note 1\n"));
    }
    
    @Test
    public void leftClickPlaysOnlyInCreativeAndNeverCancels() {
        // In survival, the left click plays nothing and is not cancelled, yet the title and action
        // bar are still shown.
        String survival = run("click left");
        assertTrue(survival, survival.startsWith("[event] LEFT_CLICK_BLOCK HAND cancelled=false\n" + TITLE_TIMES));
        assertTrue(survival, survival.endsWith("\n[player] action bar: §6F#0\n"));
        String creative = run("gamemode creative", "click left");
        assertTrue(creative, creative.startsWith("[sound] note block at 0 64 0 plays note 0\n"
                + "[statistic] NOTEBLOCK_PLAYED\n"
                + "[event] LEFT_CLICK_BLOCK HAND cancelled=false\n" + TITLE_TIMES));
    }
    
    @Test
    public void nothingIsShownWhenTheBlockIsGoneByTheNextTick() {
        // The block turns to air during the event. No display lines follow, so the later display
        // step checks the block again and skips it.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(PlayerInteractEvent event) {
                ((CraftBlock) event.getClickedBlock()).setType(Material.AIR);
            }
        }, plugin);
        assertEquals("[sound] note block at 0 64 0 plays note 0\n"
                + "[statistic] NOTEBLOCK_PLAYED\n"
                + "[event] RIGHT_CLICK_BLOCK HAND cancelled=true\n"
                + "[event] RIGHT_CLICK_BLOCK OFF_HAND cancelled=false\n", run("click right"));
    }
    
    @Test
    public void notesAndPianoFollowTheConfigAfterAReload() throws Exception {
        // The from strings must match config.yml's text exactly. After the reload, b and W stand
        // for the black and white keys, and ♯ replaces # in the note name.
        editConfig("sharped-symbol: '#'", "sharped-symbol: '♯'");
        editConfig("white-key: \"\\u258D\"", "white-key: W");
        editConfig("black-key: \"\\u258E\"", "black-key: b");
        run("noteblockplus-admin reload");
        String shown = run("click right");
        // B and C have no black key between them, so they appear side by side as WW.
        assertTrue(shown, shown.contains("[player] subtitle: §4b§fW§0b§fW§0b§fWW§0b"));
        assertTrue(shown, shown.endsWith("\n[player] action bar: §6F♯0\n"));
    }
    
    @Test
    public void chatCallsReachThePlayerAsPackets() {
        // A bare CraftPlayer is enough here. sendTitle prints the times, title and subtitle in
        // that order, and run() with no lines just returns what was printed.
        Player player = new CraftPlayer();
        NmsChat.sendTitle(player, "a", "b", 1, 2, 3);
        NmsChat.sendActionBar(player, "c");
        NmsChat.sendMessage(player, NmsChat.ChatMessageType.CHAT, "d");
        NmsChat.sendMessage(player, NmsChat.ChatMessageType.ACTION_BAR, "e");
        NmsChat.sendTitleHide(player);
        NmsChat.sendTitleReset(player);
        assertEquals("[player] title times: 1 2 3\n"
                + "[player] title: a\n"
                + "[player] subtitle: b\n"
                + "[player] action bar: c\n"
                + "[player] chat: d\n"
                + "[player] action bar: e\n"
                + "[player] clear titles\n"
                + "[player] reset titles\n", run());
    }
    
    @Test
    public void serverVersionsCompareByTheirNumbers() {
        // The running server is v1_17_R1, which compares equal, and a positive result means the
        // running server is newer. Parts compare as numbers, so "v1_8_R3" counts as older than
        // "v1_13_R1" although it sorts after it as plain text.
        assertTrue(NmsUtils.nmsCompareTo("v1_8_R3") > 0);
        assertTrue(NmsUtils.nmsCompareTo("v1_13_R1") > 0);
        assertEquals(0, NmsUtils.nmsCompareTo("v1_17_R1"));
        assertTrue(NmsUtils.nmsCompareTo("v1_17_R2") < 0);
        assertTrue(NmsUtils.nmsCompareTo("v1_18_R1") < 0);
    }
    
    /**
     * Cuts the text after its count-th newline, keeping that newline; "a\nb\nc\n" with 2 gives
     * "a\nb\n".
     */
    private static String firstLines(String text, int count) {
        int end = 0;
        for (int i = 0; i < count; i++) {
            end = text.indexOf('\n', end) + 1;
        }
        return text.substring(0, end);
    }
}
