// Stand-in for Minecraft 1.20.1's PacketByteBuf (intermediary class_2540): a netty buffer with
// length-prefixed UTF-8 strings.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class class_2540 {
    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    /** Writes the string's byte length as a VarInt, then its UTF-8 bytes. */
    public class_2540 method_10788(String string, int maxLength) {
        // The game throws netty's EncoderException here and also caps the UTF-8 byte count, while
        // this stub throws IllegalArgumentException and checks only the character count.
        if (string.length() > maxLength) {
            throw new IllegalArgumentException("String too big (" + string.length() + " > " + maxLength + ")");
        }
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        while ((length & ~0x7F) != 0) {
            parent.writeByte((length & 0x7F) | 0x80);
            length >>>= 7;
        }
        parent.writeByte(length);
        parent.writeBytes(bytes);
        return this;
    }

    public String method_10800(int maxLength) {
        int length = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = parent.readByte();
            length |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                break;
            }
        }
        // The game throws netty's DecoderException for a length it rejects.
        if (length > maxLength * 4 || length > parent.readableBytes()) {
            throw new IllegalStateException("String too long: " + length + " bytes");
        }
        byte[] bytes = new byte[length];
        parent.readBytes(bytes);
        String string = new String(bytes, StandardCharsets.UTF_8);
        if (string.length() > maxLength) {
            throw new IllegalStateException("String too long: " + string.length() + " > " + maxLength);
        }
        return string;
    }

    public boolean readBoolean() {
        return parent.readBoolean();
    }

    public byte readByte() {
        return parent.readByte();
    }

    public class_2540 writeByte(int value) {
        parent.writeByte(value);
        return this;
    }

    public class_2540 writeBoolean(boolean value) {
        parent.writeBoolean(value);
        return this;
    }
}
