/*
 * Loads the plugin from target/classes into a CraftServer rooted in a fresh temporary folder and
 * captures everything printed to System.out. load swaps standard output before the server is
 * created, and stop restores it. enable and run return only the text printed since the previous
 * read, so each assertion sees just its own lines. The file helpers reach the plugin's data folder
 * under plugins/NoteBlockPlus.
 */
package ru.syradex.noteblockplus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.craftbukkit.v1_17_R1.CraftServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Loads the plug-in from target/classes into the stand-in server in a temporary folder, as the
 * server's start command does, and collects what the server prints.
 */
public abstract class ServerTestBase {
    /**
     * JUnit creates this folder before each test and deletes it after, so data files never carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    
    protected CraftServer server;
    protected NoteBlockPlus plugin;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    
    @Before
    public void load() throws Exception {
        stdout = System.out;
        // Standard output is replaced before the server exists so its startup messages are
        // captured too. Autoflush makes each println reach the buffer at once.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server = new CraftServer(folder.getRoot());
        plugin = (NoteBlockPlus) server.load(new File("target/classes"));
    }
    
    @After
    public void stop() {
        // Runs after every test, including ones that already stopped the server. System.out is
        // restored last so shutdown messages still go to the buffer.
        server.stop();
        System.setOut(stdout);
    }
    
    protected String enable() {
        server.enable();
        return output();
    }
    
    /** What the server printed for these input lines. */
    protected String run(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
        return output();
    }
    
    private String output() {
        // Decodes as UTF-8, matching the PrintStream, so § survives. The reset makes the next call
        // start empty.
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        out.reset();
        return text;
    }
    
    protected File dataFile(String path) {
        return new File(folder.getRoot(), "plugins/NoteBlockPlus/" + path);
    }
    
    protected void write(String path, String text) throws IOException {
        // Creates missing parent folders and replaces any existing file.
        dataFile(path).getParentFile().mkdirs();
        Files.write(dataFile(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
    
    /** Replaces text in the plug-in's config.yml. */
    protected void editConfig(String from, String to) throws IOException {
        // Replaces every literal occurrence. When from is not found, the file is written back
        // unchanged.
        String config = new String(Files.readAllBytes(dataFile("config.yml").toPath()), StandardCharsets.UTF_8);
        write("config.yml", config.replace(from, to));
    }
}
