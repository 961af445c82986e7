// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager: resources come from the classpath.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.Identifier;

/** Opens {@code assets/<namespace>/<path>}. */
public class ResourceManager {
    public InputStream open(Identifier location) throws IOException {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        // This stub reads only from the classpath under assets/, unlike Minecraft, which looks
        // through the loaded resource packs.
        InputStream in = ResourceManager.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new FileNotFoundException(location.toString());
        return in;
    }
}
