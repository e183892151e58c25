package com.syrenix.chatservice.utils;

/**
 * 数据包读取器
 */
public class PacketReader {

    private byte[] buffer;
    /**
     * Starts at 0 and only moves forward.
     */
    private int position;

    public PacketReader(byte[] buffer) {
        this.buffer = buffer;
    }

    /**
     * Big-endian. When fewer than 4 bytes remain, it returns 0 and leaves position unchanged, so a
     * short buffer yields zero fields rather than an exception.
     */
    public int readInt() {
        if (buffer.length < position + 4) {
            return 0;
        }
        return (buffer[position++] & 0xFF) << 24 | (buffer[position++] & 0xFF) << 16 | (buffer[position++] & 0xFF) << 8 | (buffer[position++] & 0xFF);
    }

    // The bounds check and the read both use the given offset; position is not changed.
    public int readIntAt(int position) {
        if (buffer.length < position + 4) {
            return 0;
        }
        return (buffer[position] & 0xFF) << 24 | (buffer[position + 1] & 0xFF) << 16 | (buffer[position + 2] & 0xFF) << 8 | (buffer[position + 3] & 0xFF);
    }

    public int readShort() {
        if (buffer.length < position + 2) {
            return 0;
        }
        return (buffer[position++] & 0xFF) << 8 | (buffer[position++] & 0xFF);
    }

    // The bounds check and the read both use the given offset; position is not changed.
    public int readShortAt(int position) {
        if (buffer.length < position + 2) {
            return 0;
        }
        return (buffer[position] & 0xFF) << 8 | (buffer[position + 1] & 0xFF);
    }

    public int readByte() {
        if (buffer.length < position + 1) {
            return 0;
        }
        return buffer[position++] & 0xFF;
    }

    // The bounds check and the read both use the given offset; position is not changed.
    public int readByteAt(int position) {
        if (buffer.length < position + 1) {
            return 0;
        }
        return buffer[position] & 0xFF;
    }

    /**
     * Does not advance position. Returns null when fewer than len bytes remain. Bytes are decoded
     * with the platform default charset.
     */
    public String readString(int len) {
        if (buffer.length < position + len) {
            return null;
        }
        byte[] result = new byte[len];
        System.arraycopy(buffer, position, result, 0, len);
        return new String(result);
    }

    /**
     * Reads at the given offset and never touches position.
     */
    public String readStringAt(int position, int len) {
        if (buffer.length < position + len) {
            return null;
        }
        byte[] result = new byte[len];
        System.arraycopy(buffer, position, result, 0, len);
        return new String(result);
    }

}
