/*
 * Stand-in for the options of a YAML configuration: the header written above it, and whether
 * saving copies the defaults in.
 */
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private String header;
    private boolean copyDefaults;

    public String header() { return header; }

    public YamlConfigurationOptions header(String value) {
        header = value;
        return this;
    }

    public boolean copyDefaults() { return copyDefaults; }

    public YamlConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
