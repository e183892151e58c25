/*
 * Holds one packet: a 24-byte big-endian header of two shorts, four ints and two shorts, and a
 * string body. getInstance decodes only the header, so the caller can read exactly bodyLength more
 * bytes and then call parseBody; parse decodes header and body together from one buffer.
 * getStructMessage builds outgoing packets in the same layout with PacketWriter.
 */
package com.syrenix.chatservice.utils;

import android.text.TextUtils;

import com.letv.core.bean.LetvBaseBean;
import com.letv.core.utils.LogInfo;

import java.io.UnsupportedEncodingException;

public class BaseSocketMessage implements SocketMessageCodec, LetvBaseBean {
    public MessageHeader header;
    public String body;

    @Override
    public int getMessageLength() {
        // Whole packet size, e.g. bodyLength 100 gives 124.
        return header == null ? 0 : (24 + header.bodyLength);
    }

    @Override
    public byte[] getBytes() {
        return new byte[0];
    }

    @Override
    public BaseSocketMessage parse(byte[] buffer) {
        // A shorter buffer leaves header and body untouched and returns this.
        if (buffer.length >= 24) {
            PacketReader reader = new PacketReader(buffer);
            header = new MessageHeader();
            header.command = reader.readShort();
            header.version = reader.readShort();
            header.bodyLength = reader.readInt();
            header.sequence = reader.readInt();
            header.sourceId = reader.readInt();
            header.targetId = reader.readInt();
            header.flags = reader.readShort();
            header.reserved = reader.readShort();
            if (header.bodyLength > 0) {
                // The body starts right after the 24 header bytes; readString gives null if the
                // buffer ends before 24 + bodyLength.
                body = reader.readString(header.bodyLength);
            }
        }
        return this;
    }

    /**
     * A null or short buffer yields a message whose header is null, which the caller must check;
     * body stays null until parseBody.
     */
    public static BaseSocketMessage getInstance(byte[] buffer) {
        if (buffer != null && buffer.length >= 24) {
            PacketReader reader = new PacketReader(buffer);
            MessageHeader header = new MessageHeader();
            header.command = reader.readShort();
            header.version = reader.readShort();
            header.bodyLength = reader.readInt();
            header.sequence = reader.readInt();
            header.sourceId = reader.readInt();
            header.targetId = reader.readInt();
            header.flags = reader.readShort();
            header.reserved = reader.readShort();
            BaseSocketMessage message = new BaseSocketMessage();
            message.header = header;
            return message;
        } else {
            return new BaseSocketMessage();
        }
    }

    @Override
    public SocketMessageCodec parseHeader(MessageHeader header) {
        this.header = header;
        return this;
    }

    @Override
    public SocketMessageCodec parseBody(byte[] buffer) {
        // Here the buffer holds only the body, so the reader starts at offset 0; bytes are decoded
        // with the platform default charset.
        if (header != null && buffer != null && header.bodyLength > 0) {
            PacketReader reader = new PacketReader(buffer);
            body = reader.readString(header.bodyLength);
            LogInfo.log("chat", "parseBody body="+body);
        }
        return this;
    }

    /**
     * With a null or empty str the packet is just the 24-byte header with bodyLength 0.
     */
    public static byte[] getStructMessage(int command, int version, int sequence, int sourceId, int targetId, int flags, int reserved, String str) {
        PacketWriter packet;
        byte[] bytes = null;
        int bodyLength = 0;
        int len = 24;
        if (!TextUtils.isEmpty(str)) {
            try {
                // Length counts UTF-8 bytes, not characters, e.g. "你好" is 6 bytes, so bodyLength
                // is 6 and len is 30.
                bytes = str.getBytes("UTF8");
                bodyLength = bytes.length;
                len = 24 + bodyLength;
                LogInfo.log("clf", "getBytes..bodyLen="+bodyLength+",len="+len);
            } catch (UnsupportedEncodingException e) {

            }
        }
        // Sized to the exact packet length, so toByteArray hands back the buffer without copying;
        // writeBytes ignores a null body.
        packet = new PacketWriter(len);
        packet.writeShort(command).writeShort(version).writeInt(bodyLength).writeInt(sequence).writeInt(sourceId).writeInt(targetId).writeShort(flags).writeShort(reserved).writeBytes(bytes);
        return packet.toByteArray();
    }

    @Override
    public LetvBaseBean getBodyBean() {
        return null;
    }

}
