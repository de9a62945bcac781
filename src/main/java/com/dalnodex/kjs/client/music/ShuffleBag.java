/*
 * Hands out items in shuffled rounds: next() pops from the end of a queue that refill() rebuilds
 * from source whenever it runs dry. setItems replaces the source and drops the queue only when the
 * list really differs, so calling it before every pick keeps the round going. lastPicked carries
 * across rounds so a new round does not open with the item just played.
 */
package com.dalnodex.kjs.client.music;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Shuffle-bag with no-repeat logic: picks are drawn from a shuffled queue,
 * progressively emptied, and refilled when exhausted. With more than one item,
 * a refill never repeats the very previous track.
 */
public final class ShuffleBag<T> {

    private final Random random;
    private final List<T> source = new ArrayList<>();
    private final List<T> queue = new ArrayList<>();
    private T lastPicked = null;

    public ShuffleBag(Random random) {
        this.random = random;
    }

    public void setItems(Collection<T> items) {
        List<T> nextSource = new ArrayList<>(items);
        // The comparison is order-sensitive, so the same items in a new order still start a fresh
        // round.
        if (nextSource.equals(source)) {
            return;
        }
        source.clear();
        source.addAll(nextSource);
        queue.clear();
        // A last pick that is no longer in the list is forgotten, since it cannot repeat.
        if (!source.contains(lastPicked)) {
            lastPicked = null;
        }
    }

    public boolean isEmpty() {
        return source.isEmpty();
    }

    public T next() {
        if (source.isEmpty()) {
            return null;
        }
        // A single item is returned every time, and the queue is left untouched.
        if (source.size() == 1) {
            lastPicked = source.get(0);
            return lastPicked;
        }
        if (queue.isEmpty()) {
            refill();
        }
        T item = queue.remove(queue.size() - 1);
        lastPicked = item;
        return item;
    }

    private void refill() {
        queue.clear();
        queue.addAll(source);
        Collections.shuffle(queue, random);

        // Ensure a queue bag-to-bag transition never repeats the same track back to back.
        int topIndex = queue.size() - 1;
        // Example: source [A, B, C] with A last played; if the shuffle puts A on top (the end), it
        // is swapped with index 0 or 1, so the next pick is B or C.
        if (lastPicked != null && Objects.equals(queue.get(topIndex), lastPicked) && queue.size() > 1) {
            int swapIndex = random.nextInt(queue.size() - 1);
            Collections.swap(queue, topIndex, swapIndex);
        }
    }
}
