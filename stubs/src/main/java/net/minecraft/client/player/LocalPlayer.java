/*
 * Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: the player's rotation, permission
 * level, abilities and position. A system message prints "[CHAT] <text>".
 */
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Abilities;

public class LocalPlayer {
    private final GameProfile gameProfile;
    private final Abilities abilities = new Abilities();
    private float yRot;
    private float xRot;
    /** yRotO */
    public float f_19859_;
    /** xRotO */
    public float f_19860_;
    /** yBodyRot */
    public float f_20883_;
    /** yBodyRotO */
    public float f_20884_;
    /** yHeadRot */
    public float f_20885_;
    /** yHeadRotO */
    public float f_20886_;
    /** Stand-in: the permission level the server gave the player. */
    public int permissionLevel;
    /** Stand-in: whether the player's eyes are in water. */
    public boolean underWater;
    public BlockPos blockPosition = new BlockPos(0, 64, 0);

    public LocalPlayer(GameProfile gameProfile) {
        this.gameProfile = gameProfile;
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** setXRot */
    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    /** setYRot */
    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) {
        System.out.println("[CHAT] " + message.getString());
    }

    /** hasPermissions */
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return gameProfile;
    }

    /** isUnderWater */
    public boolean m_5842_() {
        return underWater;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return blockPosition;
    }
}
