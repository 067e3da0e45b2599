// Stand-in for Minecraft's Stats.
package net.minecraft.stats;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.block.*;

public final class Stats {
    public static final StatType<String> CUSTOM = new StatType<>();
    public static final StatType<Block> BLOCK_MINED = new StatType<>();
    public static final StatType<EntityType<?>> ENTITY_KILLED = new StatType<>();
    /**
     * Plain strings; Minecraft uses ResourceLocation keys here.
     */
    public static final String PLAY_TIME = "play_time", DEATHS = "deaths", WALK_ONE_CM = "walk_one_cm", SPRINT_ONE_CM = "sprint_one_cm",
            CROUCH_ONE_CM = "crouch_one_cm", SWIM_ONE_CM = "swim_one_cm", FLY_ONE_CM = "fly_one_cm", AVIATE_ONE_CM = "aviate_one_cm",
            BOAT_ONE_CM = "boat_one_cm", MINECART_ONE_CM = "minecart_one_cm", HORSE_ONE_CM = "horse_one_cm";

    private Stats() {}
}
