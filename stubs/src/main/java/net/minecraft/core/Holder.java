/*
 * Stand-in for Minecraft's net.minecraft.core.Holder: a registry value, with its key when it has one.
 */
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T get();

    /** unwrapKey */
    Optional<ResourceKey<T>> m_203543_();

    /** direct: a holder with no key */
    static <T> Holder<T> m_205709_(T value) {
        return of(null, value);
    }

    /** Stand-in helper: a holder registered under the given key. */
    static <T> Holder<T> of(ResourceKey<T> key, T value) {
        return new Holder<>() {
            @Override
            public T get() {
                return value;
            }

            @Override
            public Optional<ResourceKey<T>> m_203543_() {
                return Optional.ofNullable(key);
            }
        };
    }
}
