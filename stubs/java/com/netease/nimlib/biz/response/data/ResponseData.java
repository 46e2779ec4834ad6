// Stand-in for the NIM SDK's parsed response: its header and the reader over the rest.
package com.netease.nimlib.biz.response.data;

import com.netease.nimlib.push.packet.PacketHeader;
import com.netease.nimlib.push.packet.marshal.Unpack;

public class ResponseData {
    public PacketHeader header;
    public Unpack unpack;

    @Override
    public String toString() {
        return "ResponseData{" + header + ", " + unpack + "}";
    }
}
