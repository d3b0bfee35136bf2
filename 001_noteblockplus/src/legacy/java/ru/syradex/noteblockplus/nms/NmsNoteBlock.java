/*
 * Plays, reads and changes the note of a note block through one of two reflection-based handlers.
 * The handler is picked once at class initialization by comparing the server version with
 * v1_13_R1. The older handler works on the block's BlockState and its NoteBlock methods. The newer
 * one works on block data and calls the server's note block play method directly. Each public
 * method first requires a non-null block of type NOTE_BLOCK and then delegates to the handler. The
 * handler's constructor resolves every member up front and throws ReflectionUncheckedException if
 * one is missing.
 */
package ru.syradex.noteblockplus.nms;

import static ru.syradex.noteblockplus.nms.NmsReflect.invoke;
import static ru.syradex.noteblockplus.nms.NmsReflect.newInstance;
import static ru.syradex.noteblockplus.nms.NmsUtils.bukkitClass;
import static ru.syradex.noteblockplus.nms.NmsUtils.nmsClass;
import static ru.syradex.noteblockplus.nms.NmsUtils.nmsCompareTo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.bukkit.Material;
import org.bukkit.Note;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

import ru.syradex.noteblockplus.nms.NmsReflect.ReflectionUncheckedException;

public class NmsNoteBlock {

  /**
   * The body is empty, but calling it initializes the class and builds the handler, so reflection
   * failures show up early.
   */
  static public void init(){}

  /**
   * Every implementation ignores blocks whose state or data is not a note block; getNote then
   * returns null.
   */
  private interface Handler {
    void playNoteBlock(Block block);
    Note getNote(Block block);
    void setNote(Block block, Note note);
  }


  private static class v1_8_R1 implements NmsNoteBlock.Handler {

    private final Class<?> noteBlockClass;
    private final Method play;
    private final Method methodGetNote;
    private final Method methodSetNote;
    private final Method methodUpdate;

    private v1_8_R1() {
      try {
        noteBlockClass = Class.forName("org.bukkit.block.NoteBlock");
        play = noteBlockClass.getMethod("play");
        methodGetNote = noteBlockClass.getMethod("getNote");
        methodSetNote = noteBlockClass.getMethod("setNote", Note.class);
        methodUpdate = noteBlockClass.getMethod("update");
      }
      catch (ClassNotFoundException e) {
        throw new ReflectionUncheckedException(e);
      }
      catch (NoSuchMethodException e) {
        throw new ReflectionUncheckedException(e);
      }
    }

    @Override
    public void playNoteBlock(Block block) {
      BlockState blockState = block.getState();
      if (noteBlockClass.isInstance(blockState)) {
        invoke(play, blockState);
      }
    }

    @Override
    public Note getNote(Block block) {
      BlockState blockState = block.getState();
      if (noteBlockClass.isInstance(blockState)) {
        return (Note) invoke(methodGetNote, blockState);
      }
      return null;
    }

    @Override
    public void setNote(Block block, Note note) {
      BlockState blockState = block.getState();
      if (noteBlockClass.isInstance(blockState)) {
        invoke(methodSetNote, blockState, note);
        // The note is set on the state object, and update() is then invoked so that the state is
        // applied to the block.
        invoke(methodUpdate, blockState);
      }
    }
  }

  private static class v1_13_R1 implements NmsNoteBlock.Handler {

    private final Class<?> class_NoteBlock;
    private final Method method_getState;
    private final Method method_getBlockData;
    private final Method method_getBlock;
    private final Constructor<?> new_BlockPositionConstructor;
    private final Method method_getWorldServer;
    private final Method method_play;
    private final Method methodGetNote;
    private final Method methodSetNote;
    private final Method methodSetBlockData;

    private v1_13_R1() {
      try {
        class_NoteBlock = Class.forName("org.bukkit.block.data.type.NoteBlock");
        method_getBlockData = Block.class.getMethod("getBlockData");
        Class<?> craftBlockDataClass = Class.forName(bukkitClass("block.data.CraftBlockData"));
        method_getState = craftBlockDataClass.getMethod("getState");
        Class<?> iBlockDataClass = Class.forName(nmsClass("IBlockData"));
        method_getBlock = iBlockDataClass.getMethod("getBlock");
        Class<?> blockPositionClass = Class.forName(nmsClass("BlockPosition"));
        new_BlockPositionConstructor = blockPositionClass.getConstructor(int.class, int.class, int.class);
        Class<?> craftWorldClass = Class.forName(bukkitClass("CraftWorld"));
        // getHandle is looked up on CraftWorld itself; its result is the server world that play
        // receives.
        method_getWorldServer = craftWorldClass.getDeclaredMethod("getHandle");
        Class<?> worldClass = Class.forName(nmsClass("World"));
        Class<?> blockNoteClass = Class.forName(nmsClass("BlockNote"));
        // play is a declared method of BlockNote taking world, position and block data.
        // setAccessible lets invoke reach it even when it is not public.
        method_play = blockNoteClass.getDeclaredMethod("play", worldClass, blockPositionClass, iBlockDataClass);
        method_play.setAccessible(true);
        methodGetNote = class_NoteBlock.getMethod("getNote");
        methodSetNote = class_NoteBlock.getMethod("setNote", Note.class);
        Class<?> classBlockDataClass = Class.forName("org.bukkit.block.data.BlockData");
        methodSetBlockData = Block.class.getMethod("setBlockData", classBlockDataClass);
      }
      catch (ClassNotFoundException e) {
        throw new ReflectionUncheckedException(e);
      }
      catch (NoSuchMethodException e) {
        throw new ReflectionUncheckedException(e);
      }
    }

    @Override
    public void playNoteBlock(Block block) {
      Object blockData = invoke(method_getBlockData, block);
      if (class_NoteBlock.isInstance(blockData)) {
        // getState turns the Bukkit block data into server block data, and its getBlock gives the
        // note block instance that play is called on. The position is built from the block's
        // coordinates.
        Object iBlockData1 = invoke(method_getState, blockData);
        Object blockNote = invoke(method_getBlock, iBlockData1);
        Object blockPosition1 = newInstance(new_BlockPositionConstructor, block.getX(), block.getY(), block.getZ());
        Object world = invoke(method_getWorldServer, block.getWorld());
        invoke(method_play, blockNote, world, blockPosition1, iBlockData1);
      }
    }

    @Override
    public Note getNote(Block block) {
      Object blockData = invoke(method_getBlockData, block);
      if (class_NoteBlock.isInstance(blockData)) {
        return (Note) invoke(methodGetNote, blockData);
      }
      return null;
    }

    @Override
    public void setNote(Block block, Note note) {
      Object blockData = invoke(method_getBlockData, block);
      if (class_NoteBlock.isInstance(blockData)) {
        // The note is changed on the data object obtained from getBlockData, and that object is
        // then passed back through setBlockData.
        invoke(methodSetNote, blockData, note);
        invoke(methodSetBlockData, block, blockData);
      }
    }
  }

  /**
   * The handler is chosen once: servers at or after v1_13_R1 get the block data handler, and older
   * servers get the BlockState handler.
   */
  private final static NmsNoteBlock.Handler handler = nmsCompareTo("v1_13_R1") >= 0
      ? new v1_13_R1()
      : new v1_8_R1();

  public static void playNoteBlock(Block block) {
    // Null or non-note-block input is ignored, and getNote returns null for it, so callers must
    // handle a null Note.
    if (block != null && block.getType() == Material.NOTE_BLOCK) {
      handler.playNoteBlock(block);
    }
  }

  public static Note getNote(Block block) {
    if (block != null && block.getType() == Material.NOTE_BLOCK) {
      return handler.getNote(block);
    }
    return null;
  }

  public static void setNote(Block block, Note note) {
    if (block != null && block.getType() == Material.NOTE_BLOCK) {
      handler.setNote(block, note);
    }
  }

}
