// Stand-in for Minecraft 1.21.1's RegistryFriendlyByteBuf: the game's wire forms over a netty
// buffer. Text past its maximum length is refused on write and on read.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;

public final class RegistryFriendlyByteBuf {
    private final ByteBuf buffer;

    public RegistryFriendlyByteBuf(ByteBuf buffer) {
        this.buffer = buffer;
    }

    public ByteBuf unwrap() {
        return buffer;
    }

    public void writeLong(long value) {
        buffer.writeLong(value);
    }

    public long readLong() {
        return buffer.readLong();
    }

    public void writeBoolean(boolean value) {
        buffer.writeBoolean(value);
    }

    public boolean readBoolean() {
        return buffer.readBoolean();
    }

    /** Seven bits a byte, low bits first; the high bit says another byte follows. */
    public void writeVarLong(long value) {
        while ((value & ~0x7FL) != 0) {
            buffer.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer.writeByte((int) value);
    }

    public long readVarLong() {
        return readVar(10);
    }

    public void writeVarInt(int value) {
        writeVarLong(value & 0xFFFFFFFFL);
    }

    public int readVarInt() {
        return (int) readVar(5);
    }

    private long readVar(int maxBytes) {
        long value = 0;
        for (int index = 0; index < maxBytes; index++) {
            byte next = buffer.readByte();
            value |= (long) (next & 0x7F) << (7 * index);
            if ((next & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalArgumentException("Variable-length number is too big");
    }

    public void writeUUID(UUID id) {
        buffer.writeLong(id.getMostSignificantBits());
        buffer.writeLong(id.getLeastSignificantBits());
    }

    public UUID readUUID() {
        return new UUID(buffer.readLong(), buffer.readLong());
    }

    public void writeUtf(String text, int maxLength) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Refusals throw IllegalArgumentException here, where the game's buffer throws netty's
        // EncoderException on write and DecoderException on read, so catches of those miss these.
        if (text.length() > maxLength || bytes.length > maxLength * 3) {
            throw new IllegalArgumentException("String too long (" + text.length() + " > " + maxLength + ")");
        }
        writeVarInt(bytes.length);
        buffer.writeBytes(bytes);
    }

    public String readUtf(int maxLength) {
        int length = readVarInt();
        if (length < 0 || length > maxLength * 3 || length > buffer.readableBytes()) {
            throw new IllegalArgumentException("Invalid string length " + length);
        }
        byte[] bytes = new byte[length];
        buffer.readBytes(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too long (" + text.length() + " > " + maxLength + ")");
        }
        return text;
    }

    public void writeEnum(Enum<?> value) {
        writeVarInt(value.ordinal());
    }

    public <E extends Enum<E>> E readEnum(Class<E> type) {
        E[] constants = type.getEnumConstants();
        int ordinal = readVarInt();
        // A bad ordinal throws IllegalArgumentException here; the game's readEnum indexes the
        // constants directly and so throws ArrayIndexOutOfBoundsException.
        if (ordinal < 0 || ordinal >= constants.length) {
            throw new IllegalArgumentException("Invalid " + type.getSimpleName() + " ordinal " + ordinal);
        }
        return constants[ordinal];
    }

    /** One bit a constant, by ordinal, in as many whole bytes as the constants need. */
    public <E extends Enum<E>> void writeEnumSet(EnumSet<E> set, Class<E> type) {
        byte[] bits = new byte[(type.getEnumConstants().length + 7) / 8];
        set.forEach(value -> bits[value.ordinal() / 8] |= (byte) (1 << value.ordinal() % 8));
        buffer.writeBytes(bits);
    }

    public <E extends Enum<E>> EnumSet<E> readEnumSet(Class<E> type) {
        E[] constants = type.getEnumConstants();
        byte[] bits = new byte[(constants.length + 7) / 8];
        buffer.readBytes(bits);
        EnumSet<E> set = EnumSet.noneOf(type);
        for (E constant : constants) {
            if ((bits[constant.ordinal() / 8] & 1 << constant.ordinal() % 8) != 0) {
                set.add(constant);
            }
        }
        return set;
    }

    public void writeBlockPos(BlockPos pos) {
        buffer.writeLong(pos.asLong());
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(buffer.readLong());
    }
}
