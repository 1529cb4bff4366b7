// Stand-in for NeoForge's DeferredHolder: the value registered under an id, once it is bound.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;

public final class DeferredHolder<R, T extends R> implements Supplier<T> {

    private final Registry<R> registry;
    private final String id;

    DeferredHolder(Registry<R> registry, String id) {
        this.registry = registry;
        this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        R value = registry.get(id);
        if (value == null) {
            throw new NullPointerException("Trying to access unbound value: " + id);
        }
        return (T) value;
    }
}
