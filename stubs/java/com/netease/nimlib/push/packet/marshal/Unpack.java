// Stand-in for the NIM SDK's packet reader: reads a header (see PacketHeader); the rest stays unread.
package com.netease.nimlib.push.packet.marshal;

import com.netease.nimlib.push.packet.PacketHeader;

import java.nio.ByteBuffer;

public class Unpack {
    private final ByteBuffer buffer;

    public Unpack(byte[] bytes) {
        buffer = ByteBuffer.wrap(bytes);
    }

    /** Throws (BufferUnderflowException) when fewer bytes than a header remain. */
    public void unmarshal(PacketHeader header) {
        header.sid = buffer.get();
        header.cid = buffer.get();
        header.serialId = buffer.getShort();
        header.resCode = buffer.getShort();
    }

    @Override
    public String toString() {
        return "Unpack{remaining=" + buffer.remaining() + "}";
    }
}
