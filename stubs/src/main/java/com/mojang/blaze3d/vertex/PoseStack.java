/*
 * Stand-in for Minecraft's com.mojang.blaze3d.vertex.PoseStack: a stack of translations (the stand-in
 * renderer only moves things, it does not rotate or scale).
 */
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public final class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new float[2]);
    }

    /** pushPose */
    public void m_85836_() {
        stack.push(stack.peek().clone());
    }

    /** translate */
    public void m_252880_(float x, float y, float z) {
        stack.peek()[0] += x;
        stack.peek()[1] += y;
    }

    /** popPose */
    public void m_85849_() {
        stack.pop();
    }

    public float x() {
        return stack.peek()[0];
    }

    public float y() {
        return stack.peek()[1];
    }
}
