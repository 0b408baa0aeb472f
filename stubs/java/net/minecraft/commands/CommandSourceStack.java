// Stand-in for Minecraft 1.21.1's CommandSourceStack: who runs a command (a player entity, or
// none for the console), its permission level, and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public final class CommandSourceStack {
    private final Entity entity;
    private final int permissionLevel;
    private final Consumer<Component> feedback;

    public CommandSourceStack(Entity entity, int permissionLevel, Consumer<Component> feedback) {
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.feedback = feedback;
    }

    public Entity getEntity() {
        return entity;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public void sendFailure(Component message) {
        feedback.accept(message);
    }
}
