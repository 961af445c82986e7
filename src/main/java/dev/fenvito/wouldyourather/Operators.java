/*
 * Both overloads report whether a player or a command source holds gamemaster-level command
 * permission, so packet handlers and commands share one test.
 */
package dev.fenvito.wouldyourather;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

/**
 * The single definition of "operator".
 */
public final class Operators {

    private Operators() {}

    /** Server operator, checked through {@code permissions()}. */
    public static boolean allowed(ServerPlayer player) {
        return player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }

    public static boolean allowed(CommandSourceStack source) {
        return source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }
}
