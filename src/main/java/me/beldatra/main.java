/*
 * Runs a chat-control plugin in which commands switch a shared chatDisable flag, clear chat for
 * everyone or only the sender, or print help, and a chat listener reads that flag to cancel
 * messages. onEnable registers this object as its own listener, so onPlayerChat fires only after
 * enabling. The flag starts false whenever the class is loaded, so chat begins open.
 */
package me.beldatra;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener {

    /**
     * Written by onCommand for on and off, and read by onPlayerChat, which cancels chat from
     * players without bypass while it is true.
     */
    public boolean chatDisable = false;

    /**
     * Set to this in onEnable so listener registration can name the owning plugin; null before
     * enabling.
     */
    Plugin plugin;

    @Override
    public void onDisable() {
        getLogger().info("The CChatControl has been disabled");
    }

    @Override
    public void onEnable() {
        getLogger().info("The CChatControl has been enabled!");
        this.plugin = this;
        // This registration is what connects onPlayerChat to chat events; without it the flag
        // would change but never be enforced.
        Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Senders other than players and command blocks, such as the console, skip every branch
        // and get no reply.
        if ((sender instanceof Player) || (sender instanceof BlockCommandSender)) {

            // Compares the alias typed rather than the command name, so only these two labels, in
            // any letter case, are handled.
            if (label.equalsIgnoreCase("cc") || label.equalsIgnoreCase("ChatControl")) {


                // With no arguments the help text is shown; an unknown first argument matches no
                // branch and sends nothing.
                if (args.length >= 1) {

                    if (args[0].equalsIgnoreCase("clear")) {

                        // Operators pass even without the permission node; on and off follow the
                        // same rule.
                        if (sender.hasPermission("chatcontrol.clearchat") || sender.isOp()) {

                            // Pushes earlier lines out of every online player's visible chat by
                            // broadcasting 500 blank lines, then announces the clear.
                            for (int i = 0; i < 500; i++) {
                                Bukkit.broadcastMessage(" ");
                            }

                            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&cCChatControl &8» &9The chat has been cleared!"));

                        } else {

                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cCChatControl &8» &9Im sorry, but you don't have permission!"));
                        }
                    } else if (args[0].equalsIgnoreCase("on")) {

                        if (sender.hasPermission("chatcontrol.chaton") || sender.isOp()) {

                            chatDisable = false;

                            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&cCChatControl &8» &9The chat has been enabled!"));
                        } else {

                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cCChatControl &8» &9Im sorry, but you don't have permission!"));

                        }
                    } else if (args[0].equalsIgnoreCase("off")) {

                        if (sender.hasPermission("chatcontrol.chatoff") || sender.isOp()) {


                            // Takes effect from the next chat event; each change is broadcast to
                            // all players.
                            chatDisable = true;

                            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&cCChatControl &8» &9The chat has been disabled!"));

                        } else {

                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cCChatControl &8» &9Im sorry, but you don't have permission!"));

                        }
                    } else if (args[0].equalsIgnoreCase("clearplayerchat")) {

                        // The permission result is not used; every sender can clear their own chat
                        if (!sender.hasPermission("c.clearplayerchat") && sender.isOp()) {
                        }
                        // Same 500-line flood as clear, but sent only to the sender, so other
                        // players' chat is untouched.
                        for (int i = 0; i < 500; i++) {
                            sender.sendMessage(" ");

                        }

                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cCChatControl &8» &9You have cleared the chat for yourself!"));
                    } else if (args[0].equalsIgnoreCase("help")) {

                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cCChatControl &7»"));
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &7● &9Plugin version: &a1.0"));
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &7● &9Plugin made by: &aplugin_dev"));
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cCommands &7»"));
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &7● &9/ccc &aclear"));
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &7● &9/ccc &aclearplayerchat"));
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &7● &9/ccc &aon"));
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &7● &9/ccc &aoff"));

                    }
                } else {

                    // Same help text as the help branch, shown when the command has no arguments.
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cCChatControl &7»"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &7● &9Plugin version: &a1.0"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &7● &9Plugin made by: &aplugin_dev"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cCommands &7»"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &7● &9/ccc &aclear"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &7● &9/ccc &aclearplayerchat"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &7● &9/ccc &aon"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &7● &9/ccc &aoff"));

                }
            }
        }

        // Every path returns false, which lets Bukkit also show the command's usage text from the
        // plugin description, if it has one.
        return false;
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent e) {

        Player p = e.getPlayer();

        // Runs on the asynchronous chat thread; players with chatcontrol.bypass or operator status
        // fall into the empty branch and speak normally.
        if (chatDisable == true) {
            if (p.hasPermission("chatcontrol.bypass") || p.isOp()) {

            } else {
                // Cancelling stops the message from being broadcast, and only the speaker is told
                // why.
                e.setCancelled(true);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cCChatControl &8» &9Im sorry, but you can't talk right now!"));
            }
        }

    }
}
