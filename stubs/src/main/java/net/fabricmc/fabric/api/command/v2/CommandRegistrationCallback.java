// Stand-in for Fabric API's net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

/** The server's commands are being registered. */
public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = new Event<>(all -> (dispatcher, registryAccess, environment) ->
            all.forEach(l -> l.register(dispatcher, registryAccess, environment)));

    /**
     * This stub types registryAccess as Object, where Fabric API passes a CommandBuildContext.
     */
    void register(CommandDispatcher<CommandSourceStack> dispatcher, Object registryAccess, Commands.CommandSelection environment);
}
