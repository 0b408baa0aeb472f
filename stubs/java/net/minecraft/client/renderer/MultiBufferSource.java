// Stand-in for Minecraft 1.21.1's MultiBufferSource: where world geometry would be batched; no
// renderer runs here, so it carries nothing.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
