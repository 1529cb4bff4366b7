// Stand-in for DataFixerUpper's Codec: encodes a value to a plain form (maps, lists, numbers, strings) and back.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {

    Codec<Integer> INT = of(value -> value, Integer.class::cast);
    /**
     * Decoding only casts, so a Double or Integer fails with ClassCastException here;
     * DataFixerUpper reads any number through its ops and converts it.
     */
    Codec<Float> FLOAT = of(value -> value, Float.class::cast);
    Codec<Boolean> BOOL = of(value -> value, Boolean.class::cast);

    Object encode(A value);

    A decode(Object plain);

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object plain) {
                return decoder.apply(plain);
            }
        };
    }

    default Codec<List<A>> listOf() {
        return of(list -> list.stream().map(this::encode).toList(), plain -> ((List<?>) plain).stream().map(this::decode).toList());
    }

    /** One named field of a map; decoding fails when the name is missing. */
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, Map<String, Object> map) {
                map.put(name, Codec.this.encode(value));
            }

            @Override
            public A decode(Map<String, ?> map) {
                // A missing name throws here, whereas DataFixerUpper's field codec returns an
                // error DataResult.
                if (!map.containsKey(name)) {
                    throw new IllegalArgumentException("No key " + name + " in " + map.keySet());
                }
                return Codec.this.decode(map.get(name));
            }
        };
    }
}
