/*
 * Checks what loading the mod registers, using the shared host from TestGame. It covers two
 * display blocks with matching block items and one block entity type valid for both. It also
 * covers the creative tab contents, the client config file and the payload ids in each direction.
 */
package de.bridedor.tdleaderboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdleaderboard.setup.ModContent;
import de.bridedor.tdleaderboard.world.LeaderboardDisplayBlock;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class TDLeaderBoardTest {
    @Test
    void loadingRegistersContentConfigAndPayloads() {
        TestGame.host();
        // Lookups by id under the mod namespace; assertInstanceOf catches an id that is not
        // registered, which the block registry answers with its default block.
        var metal = BuiltInRegistries.BLOCK.get(id("leaderboard_display"));
        var stone = BuiltInRegistries.BLOCK.get(id("stone_leaderboard_display"));
        assertInstanceOf(LeaderboardDisplayBlock.class, metal);
        assertInstanceOf(LeaderboardDisplayBlock.class, stone);
        // The cast fails if either id is registered as a plain item.
        var metalItem = (BlockItem) BuiltInRegistries.ITEM.get(id("leaderboard_display"));
        var stoneItem = (BlockItem) BuiltInRegistries.ITEM.get(id("stone_leaderboard_display"));
        assertSame(metal, metalItem.getBlock());
        assertSame(stone, stoneItem.getBlock());
        var type = BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("leaderboard_display"));
        assertSame(ModContent.LEADERBOARD_DISPLAY_BLOCK_ENTITY.get(), type);
        // The block entity type must accept each block's default state, or neither block could
        // carry a LeaderboardDisplayBlockEntity.
        assertTrue(type.isValid(metal.defaultBlockState()) && type.isValid(stone.defaultBlockState()));

        // A fresh bus carries only ModContent's listeners, so the posted events show exactly what
        // the mod adds.
        var bus = BusBuilder.builder().build();
        ModContent.register(bus);
        // List equality also fixes the order: metal before stone.
        assertEquals(List.of(metalItem, stoneItem),
                bus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS)).entries());
        // Any other tab, here building blocks, gets no entries from the mod.
        assertEquals(List.of(), bus.post(new BuildCreativeModeTabContentsEvent(ResourceKey.create(
                ResourceLocation.withDefaultNamespace("creative_mode_tab"),
                ResourceLocation.withDefaultNamespace("building_blocks")))).entries());

        assertTrue(Files.isRegularFile(TestGame.configFile()));
        // Compared as paths after filtering to the mod namespace, so payloads of other namespaces
        // do not affect the result.
        assertEquals(Set.of("open", "open_board_config", "board_metric_update", "snapshot_response"),
                paths(PayloadRegistrar.TO_CLIENT.keySet()));
        assertEquals(Set.of("snapshot_request", "set_board_metric"), paths(PayloadRegistrar.TO_SERVER.keySet()));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(TDLeaderBoard.MOD_ID, path);
    }

    private static Set<String> paths(Set<ResourceLocation> ids) {
        return ids.stream().filter(id -> id.getNamespace().equals(TDLeaderBoard.MOD_ID))
                .map(ResourceLocation::getPath).collect(Collectors.toSet());
    }
}
