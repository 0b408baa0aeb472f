/*
 * Draws a display block's leaderboard as floating text just in front of the block's facing side.
 * render sets up a pose from the FACING property and prints the title. It then fetches the cached
 * snapshot for the block's metric from LeaderboardClient and passes it to drawSnapshot. With no
 * response yet, drawSnapshot prints a loading or unavailable line. Otherwise it prints a sort
 * line, one line per row, and an online/known footer. Every line goes through drawCentered, which
 * shrinks text that is wider than TEXT_WIDTH. getRenderBoundingBox widens culling from this block
 * to the bounds of the whole structure.
 */
package de.bridedor.tdleaderboard.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import de.bridedor.tdleaderboard.domain.LeaderboardRow;
import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.network.LeaderboardResponsePayload;
import de.bridedor.tdleaderboard.world.LeaderboardDisplayBlock;
import de.bridedor.tdleaderboard.world.LeaderboardDisplayBlockEntity;
import de.bridedor.tdleaderboard.world.LeaderboardDisplayStructure;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.phys.AABB;

/** Renders leaderboard text from locally cached server responses. */
public final class LeaderboardDisplayRenderer implements BlockEntityRenderer<LeaderboardDisplayBlockEntity> {
    /**
     * Converts font units to block units: one LINE_HEIGHT step of 34 is 34 * 0.009 ≈ 0.31 blocks.
     */
    private static final float TEXT_SCALE = 0.009F;
    private static final int GOLD = 0xFFFFC44D;
    private static final int CYAN = 0xFF55FFFF;
    private static final int WHITE = 0xFFF2F2F2;
    private static final int MUTED = 0xFFAAAAAA;
    private static final int GREEN = 0xFF55FF55;
    private static final int LINE_HEIGHT = 34;
    /**
     * Widest line in font units before drawCentered scales it down, about 188 * 0.009 ≈ 1.69
     * blocks.
     */
    private static final int TEXT_WIDTH = 188;

    private final Font font;

    public LeaderboardDisplayRenderer(BlockEntityRendererProvider.Context context) {
        font = context.getFont();
    }

    @Override
    public void render(
        LeaderboardDisplayBlockEntity display,
        float partialTick,
        PoseStack poseStack,
        MultiBufferSource bufferSource,
        int packedLight,
        int packedOverlay
    ) {
        // getValue throws on a state without FACING, so such states draw nothing; this return
        // comes before pushPose, so nothing needs popping.
        if (!display.getBlockState().hasProperty(LeaderboardDisplayBlock.FACING)) {
            return;
        }
        Direction facing = display.getBlockState().getValue(LeaderboardDisplayBlock.FACING);
        Direction right = LeaderboardDisplayStructure.right(facing);
        poseStack.pushPose();
        // Starts from the block centre, shifts half a block along the structure's right side, and
        // moves 0.505 outward so the text sits just past the face at 0.5.
        poseStack.translate(
            0.5 + right.getStepX() * 0.5 + facing.getStepX() * 0.505,
            2.0,
            0.5 + right.getStepZ() * 0.5 + facing.getStepZ() * 0.505
        );
        poseStack.mulPose(Axis.YP.rotationDegrees(-facing.toYRot()));
        // The negative Y scale flips the font's downward Y, so negative offsets are higher: the
        // title at -190 sits above the footer at 132.
        poseStack.scale(TEXT_SCALE, -TEXT_SCALE, TEXT_SCALE);

        drawCentered(Component.translatable("block.tdleaderboard.leaderboard_display.title"), -190, GOLD, poseStack, bufferSource);
        MetricId metric = display.metric();
        // The store is asked every frame with the current nanoTime, so loading, timeout and
        // staleness are judged at draw time.
        ClientSnapshotStore.SnapshotView snapshot = LeaderboardClient.boardSnapshot(
            metric,
            System.nanoTime()
        );
        drawSnapshot(snapshot, metric, poseStack, bufferSource);
        poseStack.popPose();
    }

    @Override
    public AABB getRenderBoundingBox(LeaderboardDisplayBlockEntity display) {
        if (!display.getBlockState().hasProperty(LeaderboardDisplayBlock.FACING)) {
            return new AABB(display.getBlockPos());
        }
        return LeaderboardDisplayStructure.renderBounds(
            display.getBlockPos(),
            display.getBlockState().getValue(LeaderboardDisplayBlock.FACING)
        );
    }

    private void drawSnapshot(
        ClientSnapshotStore.SnapshotView snapshot,
        MetricId metric,
        PoseStack poseStack,
        MultiBufferSource bufferSource
    ) {
        // Without a response, timedOut picks between unavailable and loading, and the sort line,
        // rows and footer are skipped.
        if (snapshot.response().isEmpty()) {
            Component status = snapshot.timedOut()
                ? Component.translatable("block.tdleaderboard.leaderboard_display.unavailable")
                : Component.translatable("block.tdleaderboard.leaderboard_display.loading");
            drawCentered(status, -10, MUTED, poseStack, bufferSource);
            return;
        }

        LeaderboardResponsePayload response = snapshot.response().orElseThrow();
        drawCentered(
            Component.translatable("block.tdleaderboard.leaderboard_display.sorted_by", Component.translatable(metric.translationKey())),
            -150,
            CYAN,
            poseStack,
            bufferSource
        );
        // Rows are drawn at -110, -76, -42 and so on, one line height apart.
        int y = -110;
        for (LeaderboardRow row : response.page().rows()) {
            Component line = Component.translatable(
                "block.tdleaderboard.leaderboard_display.row",
                row.rank(),
                row.online() ? "●" : "○",
                row.name(),
                value(row, metric)
            );
            drawCentered(line, y, row.online() ? WHITE : MUTED, poseStack, bufferSource);
            y += LINE_HEIGHT;
        }

        Component footer = Component.translatable(
            "block.tdleaderboard.leaderboard_display.footer",
            response.page().onlineCount(),
            response.page().knownCount()
        );
        // The footer is green while the data is fresh and gold once the store marks it stale.
        drawCentered(footer, 132, snapshot.stale() ? GOLD : GREEN, poseStack, bufferSource);
    }

    private String value(LeaderboardRow row, MetricId metric) {
        // The locale is resolved on each call from the currently selected language, so the number
        // format follows a language change.
        Locale locale = LeaderboardValueFormatter.localeFor(Minecraft.getInstance().getLanguageManager().getSelected());
        return LeaderboardValueFormatter.metricValue(row.values().value(metric), metric, locale);
    }

    private void drawCentered(Component text, int y, int color, PoseStack poseStack, MultiBufferSource bufferSource) {
        FormattedCharSequence line = text.getVisualOrderText();
        int width = font.width(line);
        // Only lines that are too wide shrink: a width of 235 gives 188 / 235 = 0.8, and narrower
        // lines keep a scale of 1.
        float fit = width > TEXT_WIDTH ? TEXT_WIDTH / (float) width : 1.0F;
        poseStack.pushPose();
        poseStack.translate(0.0, y, 0.0);
        poseStack.scale(fit, fit, fit);
        // The x offset of -width/2 is applied inside the scaled pose, so shrunk lines stay
        // centred. FULL_BRIGHT makes the text ignore packedLight, and POLYGON_OFFSET keeps it from
        // flickering against the block face.
        font.drawInBatch(
            line,
            -width / 2.0F,
            0.0F,
            color,
            false,
            poseStack.last().pose(),
            bufferSource,
            Font.DisplayMode.POLYGON_OFFSET,
            0,
            LightTexture.FULL_BRIGHT
        );
        poseStack.popPose();
    }
}
