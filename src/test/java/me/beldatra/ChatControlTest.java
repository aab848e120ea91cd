package me.beldatra;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import standin.StandInServer;

public class ChatControlTest {
    static final String CC = "§cCChatControl §8» §9";

    static String run(String input) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        System.setOut(new PrintStream(output, true, "UTF-8"));
        // bob has no permissions, and vip has only the bypass one.
        StandInServer.main(new String[] {"target/classes", "op:op", "bob", "vip:chatcontrol.bypass"});
        return output.toString("UTF-8");
    }

    static String everyone(String message) {
        return "op < " + message + "\nbob < " + message + "\nvip < " + message + "\n";
    }

    @Test
    public void chatOffAndOn() throws Exception {
        // While the chat is off, bob is refused privately, vip still talks, and the command block
        // turns chat back on through the ChatControl label.
        assertEquals(everyone(CC + "The chat has been disabled!") + "bob < " + CC + "Im sorry, but you can't talk right now!\n"
                + everyone("<vip> hi") + everyone(CC + "The chat has been enabled!") + everyone("<bob> hello"),
                run("op /cc off\nbob hello\nvip hi\nblock /ChatControl on\nbob hello\n"));
    }

    @Test
    public void noPermission() throws Exception {
        String denied = "bob < " + CC + "Im sorry, but you don't have permission!\n";
        assertEquals(denied + denied + everyone("<bob> hello"), run("bob /cc off\nbob /cc clear\nbob hello\n"));
    }

    @Test
    public void clearAndClearPlayerChat() throws Exception {
        // Each clear sends 500 one-space lines; clearplayerchat reaches only bob and needs no
        // permission.
        assertEquals(everyone(" ").repeat(500) + everyone(CC + "The chat has been cleared!")
                + "bob <  \n".repeat(500) + "bob < " + CC + "You have cleared the chat for yourself!\n",
                run("op /cc clear\nbob /cc clearplayerchat\n"));
    }

    @Test
    public void help() throws Exception {
        String help = "§cCChatControl §7»\n  §7● §9Plugin version: §a1.0\n  §7● §9Plugin made by: §aplugin_dev\n§cCommands §7»\n"
                + "  §7● §9/ccc §aclear\n  §7● §9/ccc §aclearplayerchat\n  §7● §9/ccc §aon\n  §7● §9/ccc §aoff\n";
        // Both forms print the same help, and stripping the sender prefix leaves only the message
        // text.
        assertEquals(help + help, run("bob /cc\nbob /cc help\n").replace("bob < ", ""));
    }
}
