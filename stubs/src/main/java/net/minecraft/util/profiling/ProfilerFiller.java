/*
 * Stand-in for Minecraft's net.minecraft.util.profiling.ProfilerFiller: the profiler handed to
 * reload listeners. The stand-in game profiles nothing, so it has no members.
 */
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
