/*
 * Builds a byte array from big-endian shorts, ints and byte ranges through chained calls. length
 * counts the bytes written so far; any write that would pass the end of the buffer first grows it
 * through ensureCapacity, and toByteArray returns only the written bytes.
 */
package com.syrenix.chatservice.utils;

public class PacketWriter {

    /**
     * Bytes written so far; buffer entries past this are unused.
     */
    private int length = 0;
    private byte[] buffer = null;

    public PacketWriter() {
        buffer = new byte[24];
    }

    public  PacketWriter(int length) {
        buffer = new byte[length];
    }

    /**
     * Grows to the larger of 2 * (old size + 1) and minimumCapacity, e.g. 24 bytes needing 26
     * grows to 50; a doubled size that overflows negative is clamped to Integer.MAX_VALUE.
     */
    void ensureCapacity(int minimumCapacity) {
        int doubledCapacity = 2 * (buffer.length + 1);
        if (doubledCapacity < 0) {
            doubledCapacity = Integer.MAX_VALUE;
        }
        if (minimumCapacity > doubledCapacity) {
            doubledCapacity = minimumCapacity;
        }
        byte[] newBuffer = new byte[doubledCapacity];
        // Only the written prefix is copied into the new array.
        System.arraycopy(buffer, 0, newBuffer, 0, length);
        buffer = newBuffer;
    }

    public PacketWriter writeInt(int value) {
        int newLength = length + 4;
        if (newLength > buffer.length) {
            ensureCapacity(newLength);
        }
        // The most significant byte goes first, e.g. 0x01020304 is written as 01 02 03 04; the
        // byte casts keep only the low 8 bits of each shift.
        buffer[length + 3] = (byte) (value & 0x000000FF);
        buffer[length + 2] = (byte) ((value & 0x0000FF00) >> 8);
        buffer[length + 1] = (byte) ((value & 0x00FF0000) >> 16);
        buffer[length] = (byte) ((value & 0xFF000000) >> 24);
        length = newLength;
        return this;
    }

    public PacketWriter writeShort(int value) {
        int newLength = length + 2;
        if (newLength > buffer.length) {
            ensureCapacity(newLength);
        }
        // Only the low 16 bits of value are written, high byte first.
        buffer[length + 1] = (byte) (value & 0x000000FF);
        buffer[length] = (byte) ((value & 0x0000FF00) >> 8);
        length = newLength;
        return this;
    }

    public PacketWriter writeBytes(byte[] bytes, int srcPosition, int len) {
        if (bytes != null) {
            // A range outside bytes throws IndexOutOfBoundsException; the last test catches
            // srcPosition + len overflowing int.
            if (srcPosition >= 0 && srcPosition <= bytes.length && len >= 0
                    && srcPosition + len <= bytes.length
                    && srcPosition + len >= 0) {
                // A zero length writes nothing and leaves length unchanged.
                if (len != 0) {
                    int newLength = length + len;
                    if (newLength > buffer.length) {
                        ensureCapacity(newLength);
                    }
                    System.arraycopy(bytes, srcPosition, buffer, length, len);
                    length = newLength;
                }
            } else {
               throw new IndexOutOfBoundsException();
            }
        }
        return this;
    }

    public PacketWriter writeBytes(byte[] bytes) {
        if (bytes != null) {
            return this.writeBytes(bytes, 0, bytes.length);
        }
        return this;
    }

    public byte[] toByteArray() {
        byte[] data;
        // When the buffer is exactly full it is returned as is; otherwise a copy of the first
        // length bytes is made.
        if (length == buffer.length) {
            data = buffer;
        } else {
            data = new byte[length];
            System.arraycopy(buffer, 0, data, 0, length);
        }
        return data;
    }

}
