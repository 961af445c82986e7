// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeMap.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

/** An entity's attribute instances, made on first use from its supplier's base values. */
public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Holder<Attribute>, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return instances.computeIfAbsent(attribute, a -> new AttributeInstance(a, supplier.getBaseValue(a)));
    }

    public double getValue(Holder<Attribute> attribute) {
        return getInstance(attribute).getValue();
    }
}
