// Stand-in for the NIM SDK's packet body; the link request's body has no fields.
package com.netease.nimlib.push.packet.body;

import com.netease.nimlib.push.packet.marshal.Pack;

public class PacketBody {
    public Pack pack() {
        return new Pack();
    }
}
