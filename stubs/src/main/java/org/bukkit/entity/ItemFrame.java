/*
 * Stand-in for an item frame: it hangs in one block against a face of the block behind it and
 * stands where the game puts it, at that face. It may hold one item.
 */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.inventory.ItemStack;

public class ItemFrame extends Entity {
    /** A frame is 12/16 of a block wide and 1/16 thick. */
    private static final double HALF_WIDTH = 6 / 16.0;
    private static final double HALF_THICKNESS = 1 / 32.0;

    private final BlockFace attachedFace;
    private boolean visible = true;
    private ItemStack item = new ItemStack(Material.AIR);

    /**
     * @param block the block the frame hangs in
     * @param attachedFace the face of that block that leads to the block behind the frame
     */
    public ItemFrame(Block block, BlockFace attachedFace) {
        this(EntityType.ITEM_FRAME, block, attachedFace);
    }

    protected ItemFrame(EntityType type, Block block, BlockFace attachedFace) {
        super(type, at(block, attachedFace));
        this.attachedFace = attachedFace;
    }

    private static Location at(Block block, BlockFace face) {
        double toFace = 0.5 - HALF_THICKNESS;
        return block.getLocation().add(0.5 + face.getModX() * toFace, 0.5 + face.getModY() * toFace,
                0.5 + face.getModZ() * toFace);
    }

    public BlockFace getAttachedFace() { return attachedFace; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack item) { this.item = item; }

    @Override
    boolean contains(double x, double y, double z) {
        Location centre = getLocation();
        return Math.abs(x - centre.getX()) <= (attachedFace.getModX() != 0 ? HALF_THICKNESS : HALF_WIDTH)
                && Math.abs(y - centre.getY()) <= (attachedFace.getModY() != 0 ? HALF_THICKNESS : HALF_WIDTH)
                && Math.abs(z - centre.getZ()) <= (attachedFace.getModZ() != 0 ? HALF_THICKNESS : HALF_WIDTH);
    }
}
