/*
 * Stand-in for Minecraft's net.minecraft.util.profiling.InactiveProfiler: the profiler that records
 * nothing, shared through one instance.
 */
package net.minecraft.util.profiling;

public final class InactiveProfiler implements ProfilerFiller {
    /** INSTANCE. */
    public static final InactiveProfiler f_18554_ = new InactiveProfiler();

    private InactiveProfiler() {
    }
}
