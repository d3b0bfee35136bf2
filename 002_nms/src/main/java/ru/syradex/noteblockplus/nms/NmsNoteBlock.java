/*
 * Plays, reads and changes the note of a note block through one of two Handler implementations,
 * chosen once when the class loads. Before v1_13_R1, the handler works on the block's Bukkit
 * NoteBlock state. From v1_13_R1, it works on the block's data and calls the server's own note
 * block play method. The public methods accept only non-null blocks of type NOTE_BLOCK; for
 * anything else they do nothing or return null.
 */
package ru.syradex.noteblockplus.nms;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.bukkit.Material;
import org.bukkit.Note;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

public class NmsNoteBlock {
	public static void init() {}
	private interface Handler {
		public void playNoteBlock(Block block);
		public Note getNote(Block block);
		public void setNote(Block block, Note note);
	}
	/**
	 * Handler for servers before v1_13_R1, where note block methods live on the BlockState subtype
	 * and are looked up reflectively.
	 */
	private static class v1_8_R1 implements Handler {
		private final Class<?> noteBlockClass = NmsReflect.forName("org.bukkit.block.NoteBlock");
		private final Method play = NmsReflect.getMethod(noteBlockClass, "play");
		private final Method methodGetNote = NmsReflect.getMethod(noteBlockClass, "getNote");
		private final Method methodSetNote = NmsReflect.getMethod(noteBlockClass, "setNote", Note.class);
		private final Method methodUpdate = NmsReflect.getMethod(noteBlockClass, "update");
		
		public void playNoteBlock(Block block) {
			BlockState blockState = block.getState();
			// The state is a snapshot taken from the block, so a state of another type makes the
			// method do nothing.
			if (noteBlockClass.isInstance(blockState)) {
				NmsReflect.invoke(play, blockState);
			}
		}
		public Note getNote(Block block) {
			BlockState blockState = block.getState();
			if (noteBlockClass.isInstance(blockState)) {
				return ((Note)NmsReflect.invoke(methodGetNote, blockState));
			}
			return null;
		}
		public void setNote(Block block, Note note) {
			BlockState blockState = block.getState();
			if (noteBlockClass.isInstance(blockState)) {
				NmsReflect.invoke(methodSetNote, blockState, note);
				// The note change is made on the snapshot and becomes visible in the world only
				// after update() writes it back.
				NmsReflect.invoke(methodUpdate, blockState);
			}
		}
	}
	/**
	 * Handler for v1_13_R1 and later, where the note lives in block data and sounding it needs the
	 * server-side block, world and position.
	 */
	private static class v1_13_R1 implements Handler {
		private final Class<?> class_NoteBlock;
		private final Method method_getState;
		private final Method method_getBlockData;
		private final Method method_getBlock;
		private final Constructor<?> new_BlockPositionConstructor;
		private final Method method_getWorldServer;
		private final Method method_play;
		private final Method methodGetNote;
		private final Method methodSetBlockData;
		private final Method methodSetNote;

		@SuppressWarnings("unchecked")
		private v1_13_R1() {
			final Class classIBlockData;
			final Class classBlockPosition;
			final Class classWorld;
			final Class classBlockNote;
			// From v1_17_R1 the server classes are looked up by fixed package names; before that
			// they are looked up by names built through NmsUtils.nmsClass.
			if (NmsUtils.nmsCompareTo("v1_17_R1") >= 0) {
				classIBlockData = NmsReflect.forName("net.minecraft.world.level.block.state.IBlockData");
				classBlockPosition = NmsReflect.forName("net.minecraft.core.BlockPosition");
				classWorld = NmsReflect.forName("net.minecraft.world.level.World");
				classBlockNote = NmsReflect.forName("net.minecraft.world.level.block.BlockNote");
			} else {
				classIBlockData = NmsReflect.forName(NmsUtils.nmsClass("IBlockData"));
				classBlockPosition = NmsReflect.forName(NmsUtils.nmsClass("BlockPosition"));
				classWorld = NmsReflect.forName(NmsUtils.nmsClass("World"));
				classBlockNote = NmsReflect.forName(NmsUtils.nmsClass("BlockNote"));
			}
			class_NoteBlock = NmsReflect.forName("org.bukkit.block.data.type.NoteBlock");
			method_getBlockData = NmsReflect.getMethod(Block.class, "getBlockData");
			method_getState = NmsReflect.getMethod(NmsUtils.bukkitClass("block.data.CraftBlockData"), "getState");
			method_getBlock = NmsReflect.getMethod(classIBlockData, "getBlock");
			new_BlockPositionConstructor = NmsReflect.getConstructor(classBlockPosition, int.class, int.class, int.class);
			method_getWorldServer = NmsReflect.getMethod(NmsUtils.bukkitClass("CraftWorld"), "getHandle");
			// play is fetched as a declared method and made accessible so it can be invoked even
			// when it is not public.
			method_play = NmsReflect.getDeclaredMethod(classBlockNote, "play", classWorld, classBlockPosition, classIBlockData);
			method_play.setAccessible(true);
			methodGetNote = NmsReflect.getMethod(class_NoteBlock, "getNote");
			methodSetNote = NmsReflect.getMethod(class_NoteBlock, "setNote", Note.class);
			final Class classBlockDataClass = NmsReflect.forName("org.bukkit.block.data.BlockData");
			methodSetBlockData = NmsReflect.getMethod(Block.class, "setBlockData", classBlockDataClass);
		}
		
		public void playNoteBlock(Block block) {
			final Object blockData = NmsReflect.invoke(method_getBlockData, block);
			if (class_NoteBlock.isInstance(blockData)) {
				// Converts Bukkit block data into the server block state, and from that gets the
				// server block object on which play is invoked.
				final Object iBlockData = NmsReflect.invoke(method_getState, blockData);
				final Object blockNote = NmsReflect.invoke(method_getBlock, iBlockData);
				// The server call needs its own position object and the world handle rather than
				// Bukkit types, so both are built from the block here.
				final Object blockPosition = NmsReflect.newInstance(new_BlockPositionConstructor, block.getX(), block.getY(), block.getZ());
				final Object world = NmsReflect.invoke(method_getWorldServer, block.getWorld());
				NmsReflect.invoke(method_play, blockNote, world, blockPosition, iBlockData);
			}
		}
		public Note getNote(Block block) {
			final Object blockData = NmsReflect.invoke(method_getBlockData, block);
			if (class_NoteBlock.isInstance(blockData))
				return ((Note)NmsReflect.invoke(methodGetNote, blockData));
			return null;
		}
		public void setNote(Block block, Note note) {
			final Object blockData = NmsReflect.invoke(method_getBlockData, block);
			if (class_NoteBlock.isInstance(blockData)) {
				NmsReflect.invoke(methodSetNote, blockData, note);
				// setNote only changes the block data object, so the data is written back to the
				// block with setBlockData.
				NmsReflect.invoke(methodSetBlockData, block, blockData);
			}
		}
	}
	
	/**
	 * Chosen once at class load; the v1_13_R1 handler resolves all of its lookups in its
	 * constructor, so a missing member fails here.
	 */
	private static final Handler nb = NmsUtils.nmsCompareTo("v1_13_R1") >= 0 ? new v1_13_R1() : new v1_8_R1();

    public static void playNoteBlock(Block block) {
        if (block != null && block.getType() == Material.NOTE_BLOCK) // block material check
        	nb.playNoteBlock(block);
    }
    public static Note getNote(Block block) {
        if (block != null && block.getType() == Material.NOTE_BLOCK) // block material check
        	return nb.getNote(block);
        return null;
    }
    public static void setNote(Block block, Note note) {
    	if (block != null && block.getType() == Material.NOTE_BLOCK) // block material check
    		nb.setNote(block, note);
    }
}
