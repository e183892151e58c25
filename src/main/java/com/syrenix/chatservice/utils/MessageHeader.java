package com.syrenix.chatservice.utils;

/**
 * The 24-byte header of a socket packet (big-endian): command 2, version 2, bodyLength 4,
 * sequence 4, sourceId 4, targetId 4, flags 2, reserved 2.
 */
public class MessageHeader {
    public int command;
    public int version;
    public int bodyLength;
    public int sequence;
    public int sourceId;
    public int targetId;
    public int flags;
    public int reserved;
}
