// Stand-in for Minecraft's TagKey: a tag and the values put in it.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

public final class TagKey<T> {

    public final Set<T> values = new HashSet<>();
}
