/*
 * Drives the plugin through ServerTestBase and checks the exact console text for start-up, config
 * version checks, help, reload, activation, unknown sub-commands and server stop. Each test
 * enables first, then feeds lines with run and compares only what those lines printed. A click
 * shows whether the listener is active by whether the HAND event ends up cancelled.
 */
package ru.syradex.noteblockplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AdminCommandsTest extends ServerTestBase {
    
    /**
     * A fresh data folder gets config.yml and locale/messages.yml on enable, and a right click is
     * then cancelled for the main hand.
     */
    @Test
    public void startSavesTheDefaultsAndHandlesClicks() {
        assertEquals("[INFO] Enabling NoteBlockPlus v1.0\n", enable());
        assertTrue(dataFile("config.yml").isFile());
        assertTrue(dataFile("locale/messages.yml").isFile());
        assertTrue(run("click right").contains("[event] RIGHT_CLICK_BLOCK HAND cancelled=true"));
    }
    
    /**
     * Writing config.yml before enable means the saved defaults leave it alone. Version 2, against
     * the expected 1, logs SEVERE and disables the plugin, after which neither hand's click is
     * cancelled.
     */
    @Test
    public void startWithAnotherConfigVersionLogsAndDisables() throws Exception {
        write("config.yml", "version: 2\n");
        assertEquals("[INFO] Enabling NoteBlockPlus v1.0\n"
                + "[SEVERE] config.yml has version 2, expected 1.\n"
                + "[INFO] Disabling NoteBlockPlus v1.0\n", enable());
        assertFalse(plugin.isEnabled());
        assertEquals("[event] RIGHT_CLICK_BLOCK HAND cancelled=false\n"
                + "[event] RIGHT_CLICK_BLOCK OFF_HAND cancelled=false\n", run("click right"));
    }
    
    /**
     * The bare command prints the same text as "help".
     */
    @Test
    public void helpShowsNameVersionAndAuthors() {
        enable();
        String help = run("noteblockplus-admin help");
        assertTrue(help.startsWith("[console] §6NoteBlockPlus 1.0 by Syradex\n[console] "));
        assertEquals(help, run("noteblockplus-admin"));
    }
    
    /**
     * After each failed reload, "on" still answers with the text from mine.yml, so the messages
     * from the last good reload stay in force. Inheritance paths resolve against the file that
     * names them: "locale/gone.yml" from the data root, and "../mine.yml" from locale/, which
     * returns to mine.yml and is reported as a loop. A missing version key reads as null.
     */
    @Test
    public void reloadKeepsThePreviousTextsWhenTheConfigIsBroken() throws Exception {
        enable();
        editConfig("messages:\n  inheritance: ''", "messages:\n  inheritance: 'mine.yml'");
        write("mine.yml", "config-reloaded: mine reloaded\nplugin-already-activated: mine already\n");
        assertEquals("[console] mine reloaded\n", run("noteblockplus-admin reload"));
        
        write("mine.yml", "inheritance: locale/gone.yml\n");
        assertEquals("[console] §cInheritance file " + dataFile("locale/gone.yml") + " does not exist.\n"
                + "[console] mine already\n", run("noteblockplus-admin reload", "noteblockplus-admin on"));
        
        write("mine.yml", "inheritance: locale/next.yml\n");
        write("locale/next.yml", "inheritance: ../mine.yml\n");
        assertEquals("[console] §cInheritance loops back to " + dataFile("locale/../mine.yml") + ".\n"
                + "[console] mine already\n", run("noteblockplus-admin reload", "noteblockplus-admin on"));
        
        editConfig("version: 1", "version: 3");
        assertEquals("[console] §cconfig.yml has version 3, expected 1.\n"
                + "[console] mine already\n", run("noteblockplus-admin reload", "noteblockplus-admin on"));
        
        editConfig("version: 3", "");
        assertEquals("[console] §cconfig.yml has version null, expected 1.\n"
                + "[console] mine already\n", run("noteblockplus-admin reload", "noteblockplus-admin on"));
    }
    
    /**
     * Lookup order, traced: config-reloaded is set in config.yml, so "own" wins over a.yml.
     * plugin-deactivated is in both a.yml and b.yml, and a.yml comes first. plugin-activated
     * exists only in b.yml, which is found beside a.yml in locale/. plugin-already-activated is in
     * none of them and falls back to the bundled text.
     */
    @Test
    public void messagesComeFromTheConfigThenItsInheritanceChainThenTheBundledTexts() throws Exception {
        enable();
        editConfig("messages:\n  inheritance: ''",
                "messages:\n  config-reloaded: own\n  inheritance: 'locale/a.yml'");
        write("locale/a.yml", "inheritance: b.yml\nconfig-reloaded: from a\nplugin-deactivated: from a\n");
        write("locale/b.yml", "plugin-deactivated: from b\nplugin-activated: from b\n");
        assertEquals("[console] own\n"
                + "[console] from a\n"
                + "[console] from b\n"
                + "[console] §eNoteBlockPlus is already activated.\n",
                run("noteblockplus-admin reload", "noteblockplus-admin off", "noteblockplus-admin on",
                        "noteblockplus-admin on"));
    }
    
    /**
     * Each direction has four aliases, and "ON" in capitals still activates. A repeated command
     * reports the current state instead of switching, and while deactivated, clicks are no longer
     * cancelled.
     */
    @Test
    public void activateAndDeactivateSwitchClickHandling() {
        enable();
        for (String alias : new String[] {"activate", "on", "enable", "start"}) {
            assertEquals("[console] §eNoteBlockPlus is already activated.\n", run("noteblockplus-admin " + alias));
        }
        for (String alias : new String[] {"deactivate", "off", "disable", "stop"}) {
            assertEquals("[console] §aNoteBlockPlus deactivated.\n"
                    + "[console] §eNoteBlockPlus is already deactivated.\n",
                    run("noteblockplus-admin " + alias, "noteblockplus-admin " + alias));
            assertFalse(run("click right").contains("cancelled=true"));
            assertEquals("[console] §aNoteBlockPlus activated.\n", run("noteblockplus-admin ON"));
            assertTrue(run("click right").contains("HAND cancelled=true"));
        }
    }
    
    /**
     * Only a single argument is handled; "reload now" prints nothing at all, not even the
     * unknown-command error.
     */
    @Test
    public void unknownSubCommandIsAnErrorAndMoreArgumentsGetNoReply() {
        enable();
        assertEquals("[console] §cUnknown command. Try /noteblockplus-admin help.\n", run("noteblockplus-admin foo"));
        assertEquals("", run("noteblockplus-admin reload now"));
    }
    
    @Test
    public void stopDisablesThePluginAndRemovesItsListener() {
        enable();
        // The disabling line printed by stop stays in the buffer and is returned by the next run,
        // ahead of the click line. A creative left click normally plays a sound, so its absence
        // shows the listener is gone.
        server.stop();
        assertFalse(plugin.isEnabled());
        assertFalse(plugin.isActivated());
        assertEquals("[INFO] Disabling NoteBlockPlus v1.0\n"
                + "[event] LEFT_CLICK_BLOCK HAND cancelled=false\n", run("gamemode creative", "click left"));
    }
}
