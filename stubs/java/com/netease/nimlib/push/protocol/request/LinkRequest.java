// Stand-in for the NIM SDK's link request: the packet that opens a link (sid 1, cid 1, serial ids
// counted up per request).
package com.netease.nimlib.push.protocol.request;

import com.netease.nimlib.push.net.lbs.LinkAddress;
import com.netease.nimlib.push.packet.PacketHeader;
import com.netease.nimlib.push.packet.body.PacketBody;

import java.util.concurrent.atomic.AtomicInteger;

public class LinkRequest {
    public static final byte SID_LINK = 1;
    public static final byte CID_LINK = 1;
    private static final AtomicInteger serial = new AtomicInteger();

    private final PacketHeader header;
    private final LinkAddress address;
    private PacketBody body;

    public LinkRequest(LinkAddress address) {
        this.address = address;
        this.header = new PacketHeader(SID_LINK, CID_LINK, (short) serial.incrementAndGet());
    }

    public void setBody(PacketBody body) {
        this.body = body;
    }

    public PacketHeader getHeader() {
        return header;
    }

    public PacketBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "LinkRequest{" + address + ", " + header + "}";
    }
}
