package dev.privoto.invisibleitemframes.utils;

import dev.privoto.invisibleitemframes.InvisibleItemFrames;

import org.jetbrains.annotations.NotNull;

/**
 * Class that contains static methods to fetch plugin information from the plugin description
 */
public class PluginInformation {

    /**
     * The user friendly plugin name defined in plugin.yml
     */
    @NotNull
    private static final String NAME = InvisibleItemFrames.getInstance().getDescription().getName();

    /**
     * The plugin version defined in plugin.yml
     */
    @NotNull
    private static final String VERSION = InvisibleItemFrames.getInstance().getDescription().getVersion();

    /**
     * The URL as defined in the plugin.yml or "Unknown" if one is not defined.
     */
    @NotNull
    private static final String URL = InvisibleItemFrames.getInstance().getDescription().getWebsite() != null ? InvisibleItemFrames.getInstance().getDescription().getWebsite() : "Unknown";

    /**
     * Private helper constructor
     */
    private PluginInformation() {}

    /**
     * Gets the user friendly plugin name defined in plugin.yml.
     *
     * @return Name defined in the plugin.yml
     */
    @NotNull
    public static String getName() {
        // All three values are read once, when this class is first loaded. The plugin instance
        // must already be available before any getter is first called.
        return NAME;
    }

    /**
     * Gets the plugin version defined in plugin.yml.
     *
     * @return Version defined in the plugin.yml
     */
    @NotNull
    public static String getVersion() { return VERSION; }

    /**
     * Returns the URL as defined in the plugin.yml or "Unknown" if one is not defined.
     */
    @NotNull
    public static String getURL() {
        // This is never null. It falls back to "Unknown" when plugin.yml has no website.
        return URL;
    }

}
