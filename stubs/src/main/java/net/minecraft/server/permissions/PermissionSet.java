// Stand-in for Minecraft's net.minecraft.server.permissions.PermissionSet.
package net.minecraft.server.permissions;

/** The rights of one command source, by operator level (0 for a plain player, 4 for the console). */
public record PermissionSet(int level) {
    public static final PermissionSet NONE = new PermissionSet(0);
    public static final PermissionSet ALL = new PermissionSet(4);

    public boolean hasPermission(Permission permission) {
        return level >= permission.level();
    }
}
