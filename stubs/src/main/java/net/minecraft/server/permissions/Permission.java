// Stand-in for Minecraft's net.minecraft.server.permissions.Permission.
package net.minecraft.server.permissions;

/** A right that needs at least an operator level. */
public record Permission(int level) {
}
