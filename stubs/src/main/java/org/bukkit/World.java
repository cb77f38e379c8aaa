/*
 * Stand-in for a Minecraft world: blocks (air where none was set) and the entities in it.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.GlowItemFrame;
import org.bukkit.entity.ItemFrame;

public class World {
    private final Server server;
    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
    }

    public List<Entity> getEntities() { return entities; }

    /** The entities that stand in a box with these half sizes around the location. */
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        return entities.stream().filter(entity -> {
            Location at = entity.getLocation();
            return Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
                    && Math.abs(at.getZ() - location.getZ()) <= z;
        }).collect(Collectors.toList());
    }

    /** Hangs an item frame, or a glow item frame, on a face of a block, in the block in front of that face. */
    public ItemFrame hangItemFrame(Block against, BlockFace face, boolean glow) {
        ItemFrame frame = glow ? new GlowItemFrame(against.getRelative(face), face.getOppositeFace())
                : new ItemFrame(against.getRelative(face), face.getOppositeFace());
        entities.add(frame);
        return frame;
    }

    /**
     * Only prints the count, particle and place; the offsets and extra are ignored, unlike Bukkit,
     * which spreads the particles by them.
     */
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, double extra) {
        server.show(String.format(Locale.ROOT, "[particle] %d %s at %.2f %.2f %.2f", count, particle,
                location.getX(), location.getY(), location.getZ()));
    }
}
