/*
 * Declares the mod's registry entries under the namespace "tdleaderboard". These are two display
 * blocks that differ in map colour and sound, a block item for each, and one block entity type
 * shared by both blocks. register must be given the mod event bus so the three deferred registers
 * fill the game registries, and it also adds both items to the functional blocks creative tab.
 */
package de.bridedor.tdleaderboard.setup;

import de.bridedor.tdleaderboard.world.LeaderboardDisplayBlock;
import de.bridedor.tdleaderboard.world.LeaderboardDisplayBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModContent {
	public static final DeferredRegister.Blocks BLOCKS =
			DeferredRegister.createBlocks("tdleaderboard");
	public static final DeferredRegister.Items ITEMS =
			DeferredRegister.createItems("tdleaderboard");
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
			DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "tdleaderboard");

	/**
	 * Hardness 3.5 and blast resistance 6.0; noOcclusion stops the block from hiding neighbouring
	 * faces, since it does not fill its space for rendering.
	 */
	public static final DeferredBlock<LeaderboardDisplayBlock> LEADERBOARD_DISPLAY =
			BLOCKS.registerBlock(
					"leaderboard_display",
					LeaderboardDisplayBlock::new,
			BlockBehaviour.Properties.of()
					.mapColor(MapColor.COLOR_BLACK)
					.strength(3.5F, 6.0F)
					.sound(SoundType.METAL)
					.noOcclusion());
	public static final DeferredItem<BlockItem> LEADERBOARD_DISPLAY_ITEM =
			ITEMS.registerSimpleBlockItem(
					"leaderboard_display",
					LEADERBOARD_DISPLAY,
			new Item.Properties().stacksTo(64));

	/**
	 * Same strength and occlusion as the metal display; only the map colour and sound differ.
	 */
	public static final DeferredBlock<LeaderboardDisplayBlock> STONE_LEADERBOARD_DISPLAY =
			BLOCKS.registerBlock(
					"stone_leaderboard_display",
					LeaderboardDisplayBlock::new,
					BlockBehaviour.Properties.of()
							.mapColor(MapColor.STONE)
							.strength(3.5F, 6.0F)
							.sound(SoundType.STONE)
							.noOcclusion());
	public static final DeferredItem<BlockItem> STONE_LEADERBOARD_DISPLAY_ITEM =
			ITEMS.registerSimpleBlockItem(
					"stone_leaderboard_display",
					STONE_LEADERBOARD_DISPLAY,
					new Item.Properties().stacksTo(64));

	/**
	 * The supplier runs only when block entity types are registered, after blocks exist, so
	 * calling get() on both deferred blocks is valid there; one type serves both display blocks.
	 */
	public static final Supplier<BlockEntityType<LeaderboardDisplayBlockEntity>>
			LEADERBOARD_DISPLAY_BLOCK_ENTITY = BLOCK_ENTITIES.register(
					"leaderboard_display",
					() -> BlockEntityType.Builder.of(
							LeaderboardDisplayBlockEntity::new,
							LEADERBOARD_DISPLAY.get(),
							STONE_LEADERBOARD_DISPLAY.get()).build(null));

	private ModContent() {
	}

	/**
	 * Each deferred register must be attached to the bus before registration events fire, or its
	 * entries never reach the game registries.
	 */
	public static void register(final IEventBus bus) {
		BLOCKS.register(bus);
		ITEMS.register(bus);
		BLOCK_ENTITIES.register(bus);
		bus.addListener(ModContent::addCreativeTabContent);
	}

	/**
	 * Called once per creative tab being built; only the functional blocks tab receives the two
	 * display items, in this order.
	 */
	private static void addCreativeTabContent(final BuildCreativeModeTabContentsEvent event) {
		if (event.getTabKey().equals(CreativeModeTabs.FUNCTIONAL_BLOCKS)) {
			event.accept(LEADERBOARD_DISPLAY_ITEM.get());
			event.accept(STONE_LEADERBOARD_DISPLAY_ITEM.get());
		}
	}
}
