package com.huawei.genexcloud.speedtest.tools.rtsanetcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import backend.LocalBackend;
import backend.ToolsRtsaRelay;

import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats.AudioRecvStatics;

import org.junit.Before;
import org.junit.Test;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The call test's room rules on the backend's media relay: only a token signed with the app's RTSA
 * key (as AuthUtil signs it) and not yet expired joins, and media reaches the other member only.
 */
public class RtsaRelayRulesTest {
    private static final String KEY = "local-rtsa-sdk-key";

    @Before
    public void setUp() {
        LocalBackend.start();
    }

    private static DatagramSocket socket() throws Exception {
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        socket.setSoTimeout(3000);
        return socket;
    }

    private static String exchange(DatagramSocket socket, String message) throws Exception {
        byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(bytes, bytes.length, ToolsRtsaRelay.address()));
        return receive(socket);
    }

    private static String receive(DatagramSocket socket) throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
        socket.receive(packet);
        return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.ISO_8859_1);
    }

    /** AuthUtil's signature: HMAC-SHA256 of appId+roomId+userId+anchor+ctime, lowercase hex. */
    private static String sign(String appId, String room, String uid, long ctime) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal((appId + "+" + room + "+" + uid + "+anchor+" + ctime).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String join(String room, String uid, long ctime, String token) {
        return "J" + String.join("\n", "app", room, uid, String.valueOf(ctime), token);
    }

    @Test
    public void onlySignedUnexpiredTokensJoin() throws Exception {
        long later = System.currentTimeMillis() / 1000 + 3600;
        long past = System.currentTimeMillis() / 1000 - 10;
        try (DatagramSocket socket = socket()) {
            assertEquals("j401\n123456\nsend1", exchange(socket, join("123456", "send1", later, "bad")));
            assertEquals("j403\n123456\nsend1",
                exchange(socket, join("123456", "send1", past, sign("app", "123456", "send1", past))));
            assertEquals("j0\n123456\nsend1",
                exchange(socket, join("123456", "send1", later, sign("app", "123456", "send1", later))));
            assertEquals("l", exchange(socket, "L"));
        }
    }

    @Test
    public void mediaReachesTheOtherMemberOfTheRoom() throws Exception {
        long later = System.currentTimeMillis() / 1000 + 3600;
        try (DatagramSocket sender = socket(); DatagramSocket receiver = socket()) {
            assertEquals("j0\n654321\nsend1",
                exchange(sender, join("654321", "send1", later, sign("app", "654321", "send1", later))));
            assertEquals("j0\n654321\nreceive2",
                exchange(receiver, join("654321", "receive2", later, sign("app", "654321", "receive2", later))));
            assertEquals("osend1", receive(receiver));
            assertEquals("oreceive2", receive(sender));
            byte[] media = {'M', 0, 1, 2, 3};
            sender.send(new DatagramPacket(media, media.length, ToolsRtsaRelay.address()));
            assertEquals("m\u0005send1\u0000\u0001\u0002\u0003", receive(receiver));
            assertEquals("l", exchange(sender, "L"));
            assertEquals("fsend1", receive(receiver));
            exchange(receiver, "L");
        }
    }

    @Test
    public void audioStatsWithoutLossAreNotAllZero() {
        AudioRecvStatics stats = new AudioRecvStatics();
        stats.setRtt(40);
        stats.setJitter(5);
        stats.setPktReceived(500);
        assertFalse(stats.isAllZero());
    }
}
