// Stand-in for Create's SimpleRegistry: providers asked in order, the first non-null answer wins.
package com.simibubi.create.api.registry;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class SimpleRegistry<K, V> {

    private final List<Function<K, ? extends V>> providers = new CopyOnWriteArrayList<>();

    public void registerProvider(Function<K, ? extends V> provider) {
        providers.add(provider);
    }

    public V get(K key) {
        return providers.stream().map(provider -> (V) provider.apply(key)).filter(Objects::nonNull).findFirst().orElse(null);
    }
}
