/*
 * Tests the socket packet codec. getStructMessage builds a 24-byte header followed by the UTF-8
 * body, and getInstance and parse read the header back. parseBody decodes a body slice. Short or
 * truncated input must leave the missing parts null rather than fail.
 */
package com.syrenix.chatservice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseSocketMessageTest {

    @Test
    public void packetRoundTripsHeaderAndBody() {
        byte[] packet = BaseSocketMessage.getStructMessage(1025, 1, 7, 11, 22, 3, 4, "{\"a\":1}");
        // The length is the 24-byte header plus the body bytes, and the seven-character ASCII body
        // adds 7.
        assertEquals(24 + 7, packet.length);

        BaseSocketMessage header = BaseSocketMessage.getInstance(packet);
        assertEquals(1025, header.header.command);
        assertEquals(1, header.header.version);
        assertEquals(7, header.header.bodyLength);
        assertEquals(7, header.header.sequence);
        assertEquals(11, header.header.sourceId);
        assertEquals(22, header.header.targetId);
        assertEquals(3, header.header.flags);
        assertEquals(4, header.header.reserved);

        // parseBody is given only the bytes after the header, from offset 24 to the end.
        header.parseBody(Arrays.copyOfRange(packet, 24, packet.length));
        assertEquals("{\"a\":1}", header.body);
        assertEquals(packet.length, new BaseSocketMessage().parse(packet).getMessageLength());
    }

    @Test
    public void bodyLengthCountsUtf8Bytes() {
        byte[] packet = BaseSocketMessage.getStructMessage(1025, 1, 0, 0, 0, 0, 0, "\u4f60\u597d");
        // Each of the two CJK characters takes three UTF-8 bytes, so the body is 6 bytes and the
        // packet is 24 + 6 = 30.
        assertEquals(30, packet.length);
        assertEquals(6, BaseSocketMessage.getInstance(packet).header.bodyLength);
    }

    @Test
    public void shortOrTruncatedPacketYieldsNoHeaderOrBody() {
        assertNull(BaseSocketMessage.getInstance(new byte[10]).header);

        byte[] packet = BaseSocketMessage.getStructMessage(1025, 1, 0, 0, 0, 0, 0, "hello");
        // Cutting the packet to 26 bytes keeps the whole header, which still announces 5 body
        // bytes. Only 2 of them arrive, so the body must stay null.
        BaseSocketMessage truncated = new BaseSocketMessage().parse(Arrays.copyOf(packet, 26));
        assertEquals(5, truncated.header.bodyLength);
        assertNull(truncated.body);
    }
}
