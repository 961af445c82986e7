// The stand-in's Mixin platform agent: tells Mixin the side the program runs as and lets it enter its default phase.
package standin;

import java.util.Collection;

import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.util.IConsumer;

/** CLIENT in the client program and the tests, SERVER in the server program and the data generator. */
public final class MixinSide extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
    static String side;
    private static IConsumer<Phase> phases;

    /** Called once the mod's mixin configurations are added, as the loader does before the game starts. */
    static void startGame() {
        phases.accept(Phase.DEFAULT);
    }

    @Override
    public void init() {
    }

    @Override
    public String getSideName() {
        return side;
    }

    @Override
    public Collection<IContainerHandle> getMixinContainers() {
        return null;
    }

    @Override
    public void wire(Phase phase, IConsumer<Phase> phaseConsumer) {
        phases = phaseConsumer;
    }
}
