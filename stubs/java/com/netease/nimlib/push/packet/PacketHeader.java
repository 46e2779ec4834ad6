// Stand-in for the NIM SDK's packet header. The stand-in framing (big-endian):
// sid (byte), cid (byte), serialId (short), resCode (short); NetEase's own layout is not known here.
package com.netease.nimlib.push.packet;

public class PacketHeader {
    public byte sid;
    public byte cid;
    public short serialId;
    public short resCode;

    public PacketHeader() {
    }

    public PacketHeader(byte sid, byte cid, short serialId) {
        this.sid = sid;
        this.cid = cid;
        this.serialId = serialId;
    }

    public short getResCode() {
        return resCode;
    }

    @Override
    public String toString() {
        return "PacketHeader{sid=" + sid + ", cid=" + cid + ", serialId=" + serialId + ", resCode=" + resCode + "}";
    }
}
