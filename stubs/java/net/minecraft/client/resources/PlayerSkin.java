// Stand-in for Minecraft 1.21.1's PlayerSkin: the texture a player wears.
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

public record PlayerSkin(ResourceLocation texture) {
}
