/*
 * Stand-in for Bukkit's YAML configuration: values by dotted path into nested sections, defaults
 * under the values, and saving with the defaults copied in. SnakeYAML reads and writes the files.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private final Map<String, Object> root;
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();
    private YamlConfiguration defaults;

    private YamlConfiguration(Map<String, Object> root) {
        this.root = root == null ? new LinkedHashMap<>() : root;
    }

    /** An empty configuration where the file does not exist. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists()) return new YamlConfiguration(null);
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return loadConfiguration(reader);
        } catch (IOException exception) {
            // Unlike Bukkit, which logs a read failure and returns an empty configuration, this
            // stub throws UncheckedIOException.
            throw new UncheckedIOException(exception);
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        return new YamlConfiguration(new Yaml().load(reader));
    }

    public YamlConfigurationOptions options() { return options; }

    public void setDefaults(YamlConfiguration defaultValues) { defaults = defaultValues; }

    public void addDefault(String path, Object value) {
        if (defaults == null) defaults = new YamlConfiguration(null);
        defaults.set(path, value);
    }

    /** Whether the value is set here, defaults aside. */
    public boolean isSet(String path) { return find(path) != null; }

    public Object get(String path) {
        Object value = find(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

    public boolean getBoolean(String path, boolean def) {
        return find(path) instanceof Boolean value ? value : def;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public List<String> getStringList(String path) {
        // Every element is turned to text here, so null gives "null"; Bukkit keeps only strings
        // and primitive wrappers and skips the rest.
        return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).collect(Collectors.toList()) : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        // A null value is kept as a key holding null and is saved that way, unlike Bukkit, where
        // setting null removes the key.
        section.put(keys[keys.length - 1], value);
    }

    public void save(File file) throws IOException {
        if (options.copyDefaults() && defaults != null) defaults.root.forEach(root::putIfAbsent);
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options.header() == null ? "" : options.header().replaceAll("(?m)^", "# ") + "\n";
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), header + new Yaml(dumperOptions).dump(root));
    }

    private Object find(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> section)) return null;
            value = section.get(key);
        }
        return value;
    }
}
