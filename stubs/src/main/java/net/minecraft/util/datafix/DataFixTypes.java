// Stand-in for Minecraft's net.minecraft.util.datafix.DataFixTypes.
package net.minecraft.util.datafix;

/** What kind of saved data a fixer would upgrade; the stand-in has no upgrades to run. */
public enum DataFixTypes {
    LEVEL, SAVED_DATA_COMMAND_STORAGE
}
