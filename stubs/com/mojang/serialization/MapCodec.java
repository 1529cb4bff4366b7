// Stand-in for DataFixerUpper's MapCodec: encodes a value into named fields of a map and back.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.function.Function;

public interface MapCodec<A> {

    void encode(A value, Map<String, Object> map);

    A decode(Map<String, ?> map);

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
