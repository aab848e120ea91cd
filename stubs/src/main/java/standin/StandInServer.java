// Stand-in for a Minecraft server: loads a plugin and runs what its players type.
package standin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
    final Map<String, Player> players = new LinkedHashMap<>();
    final List<Listener> listeners = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        var server = new StandInServer();
        for (int i = 1; i < args.length; i++) {
            String[] player = args[i].split("[:,]");
            server.players.put(player[0], new OnlinePlayer(player[0], List.of(player).subList(1, player.length)));
        }
        CommandSender block = new CommandBlock("block", List.of("op"));
        var loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
        List<String> labels = new ArrayList<>();
        ((Map<String, Map<String, List<String>>>) description.get("commands")).forEach((name, command) -> {
            labels.add(name);
            labels.addAll(command.get("aliases"));
        });
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        Bukkit.setServer(server);
        plugin.onEnable();
        var in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String[] line = in.nextLine().split(" ", 2);
            CommandSender sender = line[0].equals("block") ? block : server.players.get(line[0]);
            if (line[1].startsWith("/")) {
                String[] words = line[1].substring(1).split(" ");
                if (labels.stream().anyMatch(words[0]::equalsIgnoreCase)) {
                    // Bukkit shows the command's usage when onCommand returns false, but this stub
                    // ignores the result.
                    plugin.onCommand(sender, new Command() {}, words[0], Arrays.copyOfRange(words, 1, words.length));
                } else {
                    sender.sendMessage("Unknown command.");
                }
            } else {
                var event = new AsyncPlayerChatEvent((Player) sender);
                for (Listener listener : server.listeners) {
                    for (var method : listener.getClass().getMethods()) {
                        if (method.isAnnotationPresent(EventHandler.class)) {
                            // Every annotated method gets the chat event, with no check of its
                            // parameter type, priority or ignoreCancelled, unlike Bukkit.
                            method.invoke(listener, event);
                        }
                    }
                }
                if (!event.isCancelled()) {
                    server.broadcastMessage("<" + line[0] + "> " + line[1]);
                }
            }
        }
        plugin.onDisable();
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public int broadcastMessage(String message) {
        // Bukkit also sends broadcasts to the console, and only to holders of the user broadcast
        // permission.
        players.values().forEach(player -> player.sendMessage(message));
        return players.size();
    }

    /**
     * The plugin argument is ignored, whereas Bukkit rejects a plugin that is not enabled.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    interface Sender extends CommandSender {
        String name();

        List<String> permissions();

        default void sendMessage(String message) {
            System.out.println(name() + " < " + message);
        }

        default boolean hasPermission(String name) {
            return isOp() || permissions().contains(name);
        }

        default boolean isOp() {
            return permissions().contains("op");
        }
    }

    record OnlinePlayer(String name, List<String> permissions) implements Sender, Player {
    }

    record CommandBlock(String name, List<String> permissions) implements Sender, BlockCommandSender {
    }
}
