/*
 * Runs as the Bukkit plugin's entry point. The constructor stores the running instance in a static
 * field that other classes read through the generated getter. onEnable stops and disables the
 * plugin on servers older than major version 16; otherwise it creates the three manager
 * singletons, registers the main command and player listener, writes the default config and starts
 * bStats. The two pie charts read config booleans inside lambdas, so each report reflects the
 * config at that moment. reloadPlugin re-runs BlockLockerManager setup and then rereads the
 * config, reporting each step to whoever asked.
 */
package dev.privoto.invisibleitemframes;

import dev.privoto.invisibleitemframes.commands.MainCommand;
import dev.privoto.invisibleitemframes.listeners.PlayerListener;
import dev.privoto.invisibleitemframes.managers.BlockLockerManager;
import dev.privoto.invisibleitemframes.managers.ImplementationManager;
import dev.privoto.invisibleitemframes.managers.MemoryDataManager;
import dev.privoto.invisibleitemframes.utils.Common;
import dev.privoto.invisibleitemframes.utils.PluginInformation;
import dev.privoto.invisibleitemframes.utils.RegistrationHelper;
import dev.privoto.invisibleitemframes.utils.VersionHelper;

import lombok.Getter;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.SimplePie;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class InvisibleItemFrames extends JavaPlugin {

    @Getter
    private static InvisibleItemFrames instance;

    public InvisibleItemFrames() {
        // Assigned at construction rather than in onEnable, so getInstance already returns this
        // object before enabling starts.
        instance = this;
    }

    @Override
    public void onEnable() {
        // Remember when enabling started to report the elapsed time
        final long enableStartTime = System.nanoTime();

        // Ensure we are running the correct version
        if (VersionHelper.getMajorVersionNumber() < 16) {
            Common.tellConsole(true, "&cTHIS PLUGIN IS ONLY FOR MINECRAFT 1.16+");
            // Disabling and returning here means no manager, command or listener is created. For
            // example, a major version of 15 stops here and 16 continues.
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }

        // Initialize the managers
        Common.tellConsole(true, "Initializing managers...");
        // The returned instances are discarded; these calls only make each manager exist before
        // the command and listener that use them are registered.
        MemoryDataManager.getInstance();
        ImplementationManager.getInstance();
        BlockLockerManager.getInstance();

        // Register commands and listeners
        Common.tellConsole(true, "Registering commands...");
        RegistrationHelper.registerCommands(new MainCommand());
        Common.tellConsole(true, "Registering listeners...");
        RegistrationHelper.registerListeners(new PlayerListener());

        // Load in configuration
        Common.tellConsole(true, "Loading data...");
        // saveDefaultConfig writes the bundled config only when no config file exists yet, so
        // edits made by server owners are kept.
        saveDefaultConfig();

        // Instantiate bStats
        Common.tellConsole(true, "Starting metrics...");

        // Track plugin usage
        Metrics metrics = new Metrics(this, 9179);
        // Track container passthrough
        metrics.addCustomChart(new SimplePie("container_passthrough", () -> Boolean.toString(this.getConfig().getBoolean("Container Passthrough.Enabled"))));
        // Track automatic toggling
        metrics.addCustomChart(new SimplePie("automatic_toggling", () -> Boolean.toString(this.getConfig().getBoolean("Automatic Toggling"))));

        // Finally announce we are done loading
        Common.tellConsole(true, "&aDone and enabled in %time%ms"
                .replace("%time%", Common.nanosToMillis(System.nanoTime() - enableStartTime)));
    }

    @Override
    public void onDisable() {
        Common.tellConsole(true, "&aDone and disabled!",
                "&aIf you liked the plugin, don't forget to give a &e★★★★★ &arating!",
                "&aThank you and have a great day!");
    }

    /**
     * BlockLockerManager setup runs before the config is reread, and every message carries the
     * language prefix chosen for this sender.
     */
    public void reloadPlugin(final CommandSender commandSender) {
        // Announce plugin is reloading
        Common.tell(commandSender, Common.getLanguagePrefix(commandSender) + "&aReloading &a&l%plugin_name%&a:"
                .replace("%plugin_name%", PluginInformation.getName()));

        // BlockLockerManager Init
        BlockLockerManager.getInstance().setup();

        // Reload config
        Common.tell(commandSender, Common.getLanguagePrefix(commandSender) + "&fReloading config...");
        // reloadConfig drops the cached configuration and reads it again from disk, so later
        // getConfig calls, including the metrics lambdas, see the new values.
        this.reloadConfig();

        // Announce the reload finished
        Common.tell(commandSender, Common.getLanguagePrefix(commandSender) + "&aReloaded &a&l%plugin_name% %plugin_version%&a successfully!"
                .replace("%plugin_name%", PluginInformation.getName())
                .replace("%plugin_version%", "v" + PluginInformation.getVersion()));
    }
}
