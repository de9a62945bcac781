/*
 * Stand-in for Minecraft's net.minecraft.server.packs.resources.PreparableReloadListener: something
 * that reloads from a ResourceManager, preparing on one executor, waiting at the barrier until every
 * listener has prepared, then applying on the other.
 */
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.util.profiling.ProfilerFiller;

public interface PreparableReloadListener {
    /** reload. */
    CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager resourceManager,
                                    ProfilerFiller preparationsProfiler, ProfilerFiller reloadProfiler,
                                    Executor backgroundExecutor, Executor gameExecutor);

    @FunctionalInterface
    interface PreparationBarrier {
        /** wait: completes with the value once every listener has prepared. */
        <T> CompletableFuture<T> m_6769_(T value);
    }
}
