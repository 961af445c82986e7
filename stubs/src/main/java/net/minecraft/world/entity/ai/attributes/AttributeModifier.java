// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeModifier.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

/** A change to an attribute, kept under its id. */
public record AttributeModifier(Identifier id, double amount, Operation operation) {

    /** How the amount combines: added, then times (1 + sum of base multipliers), then times each total multiplier. */
    public enum Operation {
        ADD_VALUE, ADD_MULTIPLIED_BASE, ADD_MULTIPLIED_TOTAL
    }
}
