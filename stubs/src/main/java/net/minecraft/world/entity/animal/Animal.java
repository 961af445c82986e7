// Stand-in for Minecraft's net.minecraft.world.entity.animal.Animal.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** A farm animal. Animals never despawn. */
public class Animal extends Mob {
    public Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayerSqr) {
        return false;
    }
}
