package com.huawei.genexcloud.speedtest.tools.wifisquatter;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends NetBIOS name-service queries ("who are you?", the wildcard name *) over UDP. The reply is
 * not read: sending to an address on the subnet is what makes the kernel resolve it into the
 * neighbor table.
 */
public class NetBios {
    private static final int[] NAME_QUERY = {130, 40, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 32, 67, 75, 65, 65, 65, 65,
        65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 0,
        0, 33, 0, 1};

    private final DatagramSocket socket;

    private final byte[] packet;

    private String ip;

    private int port;

    public NetBios() throws IOException {
        socket = new DatagramSocket();
        socket.setSoTimeout(200);
        packet = new byte[NAME_QUERY.length];
        for (int i = 0; i < NAME_QUERY.length; i++) {
            packet[i] = (byte) NAME_QUERY[i];
        }
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void send() throws IOException {
        socket.send(new DatagramPacket(packet, packet.length, InetAddress.getByName(ip), port));
    }

    public void close() {
        socket.close();
    }
}
