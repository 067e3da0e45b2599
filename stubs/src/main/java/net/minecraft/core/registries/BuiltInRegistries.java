// Stand-in for Minecraft's BuiltInRegistries.
package net.minecraft.core.registries;

import java.util.*;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.block.*;

public final class BuiltInRegistries {
    /**
     * Four blocks, not Minecraft's full registry.
     */
    public static final List<Block> BLOCK = List.of(new Block("stone"), new Block("dirt"), new Block("oak_log"), new Block("diamond_ore"));
    public static final List<EntityType<?>> ENTITY_TYPE = List.of(new EntityType<>("zombie"), new EntityType<>("skeleton"), new EntityType<>("cow"));

    private BuiltInRegistries() {}
}
