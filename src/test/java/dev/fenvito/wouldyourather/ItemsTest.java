/*
 * Runs the main entrypoint through the test loader. It then checks that each of the three named
 * items is registered under the wouldyourather namespace and shows up in the ingredients creative
 * tab.
 */
package dev.fenvito.wouldyourather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.fenvito.wouldyourather.dilemma.Dilemmas;
import dev.fenvito.wouldyourather.trait.Traits;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;

import org.junit.jupiter.api.Test;

import standin.Loader;

/** The main entrypoint named in fabric.mod.json registers the items and fills the ingredients tab. */
class ItemsTest {
    @Test
    void mainEntrypointRegistersItemsIntoTheIngredientsTab() {
        Loader.initMain();
        for (String name : new String[] {"coin_of_fate", "fate_mirror", "fate_shard"}) {
            var item = BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("wouldyourather", name));
            assertTrue(item != null, name + " registered");
            assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Bootstrap.INGREDIENTS.location()).getDisplayItems().contains(item));
        }
        // The exact count pins the size of the trait table, so adding or removing a trait means
        // changing this number, while dilemmas only need to exist.
        assertEquals(161, Traits.count());
        assertTrue(Dilemmas.count() > 0);
    }
}
