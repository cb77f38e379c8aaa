/*
 * Chooses, through a lazily created singleton, which IServerImplementation the plugin uses. The
 * Paper version is picked when VersionHelper.isPaper() reports true, and the Spigot/Bukkit version
 * otherwise. Callers fetch it with getServerImplementation.
 */
package dev.privoto.invisibleitemframes.managers;

import dev.privoto.invisibleitemframes.implementations.IServerImplementation;
import dev.privoto.invisibleitemframes.implementations.PaperImplementation;
import dev.privoto.invisibleitemframes.implementations.SpigotImplementation;
import dev.privoto.invisibleitemframes.utils.Common;
import dev.privoto.invisibleitemframes.utils.VersionHelper;

public class ImplementationManager {

    /**
     * Field initializers run before the constructor body, so the implementation message is logged
     * before the initialized message. The choice is made once and stays fixed for the singleton's
     * lifetime.
     */
    private final IServerImplementation serverImplementation = setupImplementation();
    private static ImplementationManager instance;

    public static ImplementationManager getInstance() {
        if(instance == null) {
            instance = new ImplementationManager();
        }
        return instance;
    }

    private ImplementationManager() {
        Common.tellConsole(true, "ImplementationManager initialized!");
    }

    public IServerImplementation getServerImplementation() {
        return serverImplementation;
    }

    private IServerImplementation setupImplementation() {
        IServerImplementation serverImplementation;
        if(VersionHelper.isPaper()) {
            serverImplementation = new PaperImplementation();
            Common.tellConsole(true, "&aUsing Paper Implementation!");
        } else {
            serverImplementation = new SpigotImplementation();
            Common.tellConsole(true, "&cUsing Spigot/Bukkit Implementation!");
        }
        return serverImplementation;
    }
}
