/*
 * Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer: keeps the two flags the mod sets.
 */
package net.minecraft.client.renderer;

public class GameRenderer {
    public boolean renderHand = true;
    public boolean panoramicMode = false;

    /** setRenderHand */
    public void m_172775_(boolean value) {
        renderHand = value;
    }

    /** setPanoramicMode */
    public void m_172779_(boolean value) {
        panoramicMode = value;
    }
}
