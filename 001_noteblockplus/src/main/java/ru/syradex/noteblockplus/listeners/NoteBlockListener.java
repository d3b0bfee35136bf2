/*
 * Reacts to player clicks on note blocks while the plugin is activated. Main-hand clicks are
 * turned into a NoteWrapper. Sneaking clicks retune the block with flattened or sharped and play
 * it, a plain right click plays it, and a creative left click plays it too. Left clicks first fire
 * a synthetic right-click event so other plugins can veto the interaction. Each handled click
 * schedules a task that rereads the block and shows its note through the plugin.
 */
package ru.syradex.noteblockplus.listeners;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

import ru.syradex.noteblockplus.NoteBlockPlus;
import ru.syradex.noteblockplus.nms.NmsNoteBlock;
import ru.syradex.noteblockplus.nms.NmsPlayer;
import ru.syradex.noteblockplus.utils.NoteWrapper;
import ru.syradex.noteblockplus.utils.Utils;

public class NoteBlockListener implements Listener {
    
    /**
     * Looked up by name with a null default; incrementStatistic ignores a null value, so the
     * listener still works when a name is not a Statistic constant.
     */
    private static final Statistic NOTEBLOCK_TUNED  = Utils.getEnum(Statistic.class, "NOTEBLOCK_TUNED",  null);
    private static final Statistic NOTEBLOCK_PLAYED = Utils.getEnum(Statistic.class, "NOTEBLOCK_PLAYED", null);
    
    private final NoteBlockPlus plugin;
    
    public NoteBlockListener(NoteBlockPlus plugin) {
        this.plugin = plugin;
    }
    
    /**
     * A distinct subclass lets on() recognise its own synthetic events and ignore them instead of
     * handling them again.
     */
    private class InternalEvent extends PlayerInteractEvent {
        InternalEvent(Player who, Action action, ItemStack item, Block clickedBlock, BlockFace clickedFace) {
            super(who, action, item, clickedBlock, clickedFace);
        }
    }
    
    // Fires a synthetic right click so other plugins can veto interaction with the block
    private boolean canInteract(PlayerInteractEvent event) {
        // Always built as a right click with no item, whatever the original action was, so other
        // plugins judge it like a normal use of the block.
        InternalEvent e = new InternalEvent(event.getPlayer(), Action.RIGHT_CLICK_BLOCK, null, event.getClickedBlock(), event.getBlockFace());
        Bukkit.getServer().getPluginManager().callEvent(e);
        return !e.isCancelled();
    }
    
    @EventHandler
    public void on(final PlayerInteractEvent event) {
        if (event instanceof InternalEvent) {
            return;
        }
        
        // Respects a cancellation made by handlers that ran earlier.
        if (event.isCancelled()) {
            return;
        }
        
        // PlayerInteractEvent can fire once per hand, and only the main-hand event is handled, so
        // one click is not handled twice.
        if (NmsPlayer.getHand(event) != EquipmentSlot.HAND) {
            return;
        }
        
        final Player player = event.getPlayer();
        final Block block = event.getClickedBlock();
        final NoteWrapper note = NoteWrapper.fromBukkit(NmsNoteBlock.getNote(block));
        
        // The click is left untouched if no note is obtained for the clicked block.
        if (note == null) {
            return;
        }
        switch (event.getAction()) {
            case LEFT_CLICK_BLOCK:
                if (!canInteract(event)) {
                    // If the synthetic event was vetoed, the original left click is cancelled as
                    // well.
                    event.setCancelled(true);
                    return;
                }
                if (player.isSneaking()) {
                    NmsNoteBlock.setNote(block, note.flattened(1, true).toBukkit());
                    NmsNoteBlock.playNoteBlock(block);
                    incrementStatistic(player, NOTEBLOCK_TUNED);
                    // Cancelling keeps the click from doing anything beyond the retune.
                    event.setCancelled(true);
                    postShowNote(player, block, true);
                }
                else {
                    // Outside creative mode a plain left click is not played here, and only the
                    // title is scheduled.
                    if (player.getGameMode() == GameMode.CREATIVE)
                    {
                        NmsNoteBlock.playNoteBlock(block);
                        incrementStatistic(player, NOTEBLOCK_PLAYED);
                    }
                    postShowNote(player, block, false);
                }
                break;
            
            case RIGHT_CLICK_BLOCK:
                if (player.isSneaking()) {
                    NmsNoteBlock.setNote(block, note.sharped(1, true).toBukkit());
                    NmsNoteBlock.playNoteBlock(block);
                    incrementStatistic(player, NOTEBLOCK_TUNED);
                    // Cancelled only with an empty hand, so a held item can still be used normally
                    // while retuning.
                    if (!event.hasItem() || event.getMaterial() == Material.AIR) {
                        event.setCancelled(true);
                    }
                    postShowNote(player, block, true);
                }
                else {
                    NmsNoteBlock.playNoteBlock(block);
                    incrementStatistic(player, NOTEBLOCK_PLAYED);
                    // Cancelled so the default right-click handling does not act on the block in
                    // addition to the note played here.
                    event.setCancelled(true);
                    postShowNote(player, block, false);
                }
                break;
        }
    }
    
    private void postShowNote(final Player player, final Block block, final boolean sneaking) {
        // Runs on a later server tick, after this event has finished. The block is reread then, so
        // the title reflects its state at that time. The type check skips blocks that are no
        // longer note blocks by then.
        Bukkit.getScheduler().runTask(plugin, new Runnable(){
            @Override
            public void run() {
                if (block == null) {
                    return;
                }
                if (block.getType() != Material.NOTE_BLOCK) {
                    return;
                }
                showNote(player,
                        NoteWrapper.fromBukkit(NmsNoteBlock.getNote(block)),
                        sneaking);
            }
        });
    }
    
    private void showNote(Player player, NoteWrapper note, boolean whileSneaking) {
        plugin.showNote(player, note, whileSneaking);
    }
    
    /**
     * A null statistic means the lookup failed, and the increment is skipped.
     */
    private static void incrementStatistic(Player player, Statistic value) {
        if (value != null) {
            player.incrementStatistic(value);
        }
    }
}
