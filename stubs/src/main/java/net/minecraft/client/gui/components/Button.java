/*
 * Stand-in for Minecraft's net.minecraft.client.gui.components.Button: a button whose press runs its
 * OnPress.
 */
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Button extends AbstractButton {
    /** DEFAULT_NARRATION */
    protected static final CreateNarration f_252438_ = Supplier::get;

    private final OnPress onPress;

    /**
     * The narration argument is ignored, while the game's Button keeps it to build its narration
     * message.
     */
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** Stand-in for Button.builder(...).bounds(...).build(), which the stand-in screens use. */
    public static Button of(int x, int y, int width, int height, Component message, OnPress onPress) {
        return new Button(x, y, width, height, message, onPress, f_252438_);
    }

    @Override
    public void m_5691_() {
        onPress.onPress(this);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public interface CreateNarration {
        MutableComponent createNarrationMessage(Supplier<MutableComponent> defaultNarration);
    }
}
