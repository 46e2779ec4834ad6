// Stand-in for the NIM SDK's packet writer: header fields and body bytes in one buffer.
package com.netease.nimlib.push.packet.marshal;

import com.netease.nimlib.push.packet.PacketHeader;

import java.io.ByteArrayOutputStream;

public class Pack {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void put(PacketHeader header) {
        out.write(header.sid);
        out.write(header.cid);
        out.write(header.serialId >> 8);
        out.write(header.serialId);
        out.write(header.resCode >> 8);
        out.write(header.resCode);
    }

    public void put(Pack other) {
        byte[] bytes = other.getBytes();
        out.write(bytes, 0, bytes.length);
    }

    public byte[] getBytes() {
        return out.toByteArray();
    }
}
