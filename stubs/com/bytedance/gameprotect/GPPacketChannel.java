// Stand-in for the protection SDK, which is not served (see GameProtect): a loopback in place of
// the link to the protection server, giving back what was written, packets and text apart.
package com.bytedance.gameprotect;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GPPacketChannel {
    private final Queue<byte[]> packets = new ConcurrentLinkedQueue<>();
    private final Queue<byte[]> texts = new ConcurrentLinkedQueue<>();

    public static GPPacketChannel open() {
        return new GPPacketChannel();
    }

    public int writePacket(byte[] data) {
        packets.add(data.clone());
        return data.length;
    }

    public int writePacketText(byte[] data) {
        texts.add(data.clone());
        return data.length;
    }

    public byte[] readPacket() {
        return next(packets);
    }

    public byte[] readPacketText() {
        return next(texts);
    }

    public void testEchoRequest(int id) {
        packets.add(("echo " + id).getBytes());
    }

    private static byte[] next(Queue<byte[]> queue) {
        byte[] packet = queue.poll();
        return packet == null ? new byte[0] : packet;
    }
}
