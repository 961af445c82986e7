// Stand-in for Minecraft's net.minecraft.world.entity.vehicle.boat.AbstractBoat.
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A boat that can be ridden. */
public class AbstractBoat extends Entity {
    public AbstractBoat(EntityType<? extends AbstractBoat> type, Level level) {
        super(type, level);
    }
}
