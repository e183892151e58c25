/*
 * Contract for a packet object: size and serialization accessors, plus parse steps that return the
 * codec for chaining.
 */
package com.syrenix.chatservice.utils;

import com.letv.core.bean.LetvBaseBean;

public interface SocketMessageCodec {

    int getMessageLength();

    byte[] getBytes();

    SocketMessageCodec parse(byte[] buffer);

    SocketMessageCodec parseHeader(MessageHeader header);

    SocketMessageCodec parseBody(byte[] buffer);

    LetvBaseBean getBodyBean();
}
