/*
 * Stand-in for a glow item frame: an item frame of its own entity type.
 */
package org.bukkit.entity;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class GlowItemFrame extends ItemFrame {
    public GlowItemFrame(Block block, BlockFace attachedFace) {
        super(EntityType.GLOW_ITEM_FRAME, block, attachedFace);
    }
}
