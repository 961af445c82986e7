// The stand-in's hook for Mixin, as the loader's class loader has one: every class of the game and the mod passes Mixin's transformer before it is defined.
package standin;

import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.ClassReader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.ISyntheticClassInfo;
import org.spongepowered.asm.service.MixinService;

/**
 * A Java agent ({@code -javaagent:target/wouldyourather-*-agent.jar=CLIENT} or {@code =SERVER}, as {@code ./play} and
 * the tests give it). It starts Mixin with the mixin configurations that each {@code fabric.mod.json} names.
 */
public final class MixinAgent implements ClassFileTransformer {
    private static final String SYNTHETIC = "org/spongepowered/asm/synthetic/";
    private static IMixinTransformer transformer;
    private static Method defineClass;

    public static void premain(String side, Instrumentation instrumentation) throws Exception {
        MixinSide.side = side;
        MixinBootstrap.init();
        Enumeration<URL> mods = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (var reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                if (!mod.has("mixins")) continue;
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    Mixins.addConfiguration(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
                }
            }
        }
        MixinSide.startGame();
        transformer = ((MixinHostService) MixinService.getService()).createTransformer();
        // Mixin's generated classes (the arguments of @ModifyArgs) are defined in the loader beside the class that uses them.
        instrumentation.redefineModule(ClassLoader.class.getModule(), Set.of(), Map.of(),
                Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        defineClass.setAccessible(true);
        instrumentation.addTransformer(new MixinAgent());
    }

    /** Loads every class the mixins target and says how many mixins were applied; a program calls it once started. */
    public static void report() {
        if (transformer == null) {
            System.out.println("Mixins: none applied (started without the stand-in's agent)");
            return;
        }
        transformer.audit(MixinEnvironment.getCurrentEnvironment());
        int applied = ((MixinHostService) MixinService.getService()).applied.size();
        System.out.println("Mixins: " + applied + " applied (" + MixinSide.side + " side)");
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || name == null || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/")) return null;
        try {
            byte[] woven = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
            if (woven == bytes) return null;
            defineSynthetic(loader, woven);
            return woven;
        } catch (RuntimeException | Error e) {
            e.printStackTrace(); // the JVM drops what a transformer throws and defines the class unwoven
            throw e;
        }
    }

    private static void defineSynthetic(ClassLoader loader, byte[] woven) {
        ClassReader reader = new ClassReader(woven);
        char[] buffer = new char[reader.getMaxStringLength()];
        for (int item = 1; item < reader.getItemCount(); item++) {
            int offset = reader.getItem(item);
            if (offset == 0 || woven[offset - 1] != 7) continue; // a CONSTANT_Class entry
            String name = reader.readUTF8(offset, buffer);
            if (!name.startsWith(SYNTHETIC)) continue;
            ISyntheticClassInfo info = transformer.getExtensions().getSyntheticClassRegistry().findSyntheticClass(name);
            if (info == null || info.isLoaded()) continue;
            byte[] generated = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), info.getClassName());
            try {
                defineClass.invoke(loader, info.getClassName(), generated, 0, generated.length);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not define " + name, e);
            }
        }
    }
}
