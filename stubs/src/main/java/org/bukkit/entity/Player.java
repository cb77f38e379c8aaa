/*
 * Stand-in for a player: an entity that is also a command sender. He looks where his yaw and
 * pitch point, and what the game does when a person right-clicks, hits, sneaks or leaves is done
 * here, so the console and the tests share it.
 */
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player extends Entity implements CommandSender {
    private static final double EYE_HEIGHT = 1.62;
    /** How far a player reaches to click or hit an entity. */
    private static final int REACH = 3;

    private final Server server;
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private boolean op;
    private boolean sneaking;
    private ItemStack itemInHand = new ItemStack(Material.AIR);

    public Player(Server server, String name, Location location) {
        super(EntityType.PLAYER, location);
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() { return name; }

    @Override
    public void sendMessage(String message) {
        server.show("[" + name + "] " + ChatColor.stripColor(message));
    }

    /** An op has every permission; others those a permissions plugin granted. */
    @Override
    public boolean hasPermission(String permission) { return op || permissions.contains(permission); }

    public void addPermission(String permission) { permissions.add(permission); }

    public boolean isOp() { return op; }

    /**
     * Here an op holds every permission; in Bukkit a permission whose default is false stays off
     * for an op until granted.
     */
    public void setOp(boolean value) { op = value; }

    public boolean isSneaking() { return sneaking; }

    public void setSneaking(boolean sneak) { sneaking = sneak; }

    public void setItemInHand(ItemStack item) { itemInHand = item; }

    public boolean performCommand(String command) { return server.dispatchCommand(this, command); }

    /**
     * Only prints; Bukkit's returns the InventoryView it opens.
     */
    public void openInventory(Inventory inventory) {
        server.show("[" + name + " opened " + inventory + "]");
    }

    /** Turns the player so that his eyes look at the point. */
    public void lookAt(double x, double y, double z) {
        Location at = getLocation();
        double dx = x - at.getX();
        double dy = y - at.getY() - EYE_HEIGHT;
        double dz = z - at.getZ();
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float pitch = (float) Math.toDegrees(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        teleport(new Location(getWorld(), at.getX(), at.getY(), at.getZ(), yaw, pitch));
    }

    /** The first block that is not air on the player's line of sight. */
    public Block getTargetBlockExact(int maxDistance) {
        // Any block that is not air ends the sight here, water too, where Bukkit's default passes
        // through fluids.
        return (Block) firstOnSight(maxDistance, false);
    }

    /** Paper's lookup: the first entity on the player's line of sight, in front of any block. */
    public Entity getTargetEntity(int maxDistance) {
        return (Entity) firstOnSight(maxDistance, true);
    }

    private Object firstOnSight(double maxDistance, boolean entities) {
        Location eye = getLocation().add(0, EYE_HEIGHT, 0);
        double yaw = Math.toRadians(eye.getYaw());
        double pitch = Math.toRadians(eye.getPitch());
        double dx = -Math.sin(yaw) * Math.cos(pitch);
        double dy = -Math.sin(pitch);
        double dz = Math.cos(yaw) * Math.cos(pitch);
        // Small steps along the line; a frame is 1/16 thick
        for (double distance = 0; distance <= maxDistance; distance += 0.01) {
            double x = eye.getX() + dx * distance;
            double y = eye.getY() + dy * distance;
            double z = eye.getZ() + dz * distance;
            if (entities) {
                for (Entity entity : getWorld().getEntities()) {
                    if (entity != this && entity.contains(x, y, z)) return entity;
                }
            }
            Block block = getWorld().getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
            if (!block.getType().isAir()) return entities ? null : block;
        }
        return null;
    }

    /**
     * A right-click on the entity looked at: the interact event for the main hand; unless it is
     * cancelled, an empty frame takes the held item, and else the off hand's event follows.
     */
    public void rightClick() {
        Entity target = getTargetEntity(REACH);
        if (target == null) return;
        PlayerInteractEntityEvent mainHand = new PlayerInteractEntityEvent(this, target, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(mainHand);
        if (!mainHand.isCancelled() && target instanceof ItemFrame frame && frame.getItem().getType().isAir()
                && !itemInHand.getType().isAir()) {
            frame.setItem(itemInHand);
            itemInHand = new ItemStack(Material.AIR);
            return;
        }
        server.getPluginManager().callEvent(new PlayerInteractEntityEvent(this, target, EquipmentSlot.OFF_HAND));
    }

    /** A hit on the entity looked at: the damage event; unless cancelled a frame drops its item. */
    public void hit() {
        Entity target = getTargetEntity(REACH);
        if (target == null) return;
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(this, target);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled() && target instanceof ItemFrame frame && !frame.getItem().getType().isAir()) {
            server.show("[" + frame.getItem() + " dropped]");
            frame.setItem(new ItemStack(Material.AIR));
        }
    }

    /** The player leaves: the quit event, then he is gone from the server. */
    public void quit() {
        server.getPluginManager().callEvent(new PlayerQuitEvent(this));
        server.removePlayer(this);
    }
}
