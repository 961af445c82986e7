// The stand-in client's screen for a menu the server opened (crafting, chest, a villager's trades): its title and text lines.
package standin.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Shows the kind of menu and the text the server sent with it; Escape closes it. */
public class MenuScreen extends Screen {
    private final String kind;

    public MenuScreen(String kind, String text) {
        super(Component.literal(text));
        this.kind = kind;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.text(font, "[" + kind + "]", 8, 6, 0xFF404040);
        String[] lines = title.getString().split("\n");
        for (int i = 0; i < lines.length; i++) context.text(font, lines[i], 8, 18 + i * 10, 0xFF404040);
    }

    @Override
    public void onClose() {
        if (minecraft.player != null) minecraft.player.closeContainer();
        super.onClose();
    }
}
