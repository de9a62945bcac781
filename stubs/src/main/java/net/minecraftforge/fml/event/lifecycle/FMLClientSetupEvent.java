/*
 * Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent: client setup; work
 * queued with enqueueWork runs, in order, when the start class calls runEnqueuedWork.
 */
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FMLClientSetupEvent extends Event {

    private static final Logger LOGGER = LoggerFactory.getLogger(FMLClientSetupEvent.class);

    private record Work(Runnable task, CompletableFuture<Void> future) {
    }

    private final Deque<Work> queue = new ArrayDeque<>();

    public FMLClientSetupEvent() {
    }

    public synchronized CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        queue.add(new Work(work, future));
        return future;
    }

    /** Stand-in extra: runs the queued work in order; a failing task is logged and completes its future exceptionally. */
    public void runEnqueuedWork() {
        Work work;
        while ((work = poll()) != null) {
            try {
                work.task().run();
                work.future().complete(null);
            } catch (Throwable t) {
                LOGGER.error("Enqueued client setup work failed", t);
                work.future().completeExceptionally(t);
            }
        }
    }

    private synchronized Work poll() {
        return queue.poll();
    }
}
