/*
 * Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManagerReloadListener: a
 * reload listener with nothing to prepare, which reloads in one step on the game executor.
 */
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.util.profiling.ProfilerFiller;

@FunctionalInterface
public interface ResourceManagerReloadListener extends PreparableReloadListener {
    /** onResourceManagerReload. */
    void m_6213_(ResourceManager resourceManager);

    @Override
    default CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager resourceManager,
                                            ProfilerFiller preparationsProfiler, ProfilerFiller reloadProfiler,
                                            Executor backgroundExecutor, Executor gameExecutor) {
        return barrier.<Void>m_6769_(null).thenRunAsync(() -> m_6213_(resourceManager), gameExecutor);
    }
}
