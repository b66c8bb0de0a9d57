/*
 * Sends one fixed datagram to UDP port 137 of a single address and closes the socket without
 * reading a reply. discoverHosts queues one instance per host. The shared static LOCK lets only
 * one instance send at a time, whichever pool thread runs it. The payload bytes are built once,
 * when the class loads, from NBREQARR_INT.
 */
package com.huawei.genexcloud.speedtest.tools.wifisafety;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class ArpRequesRunnable implements Runnable {
    private static final String TAG = "ArpRequesRunnable";

    public static final short NBUDPP_PORT = 137;

    //this is a predefined byte array UDP packet to retrieve device name from the ip.
    private static final int[] NBREQARR_INT = {130, 40, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 32, 67, 75, 65, 65, 65, 65, 65,
            65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 0, 0,
            33, 0, 1};

    private static byte[] byteArrData = getByteArr(NBREQARR_INT);

    private String requestIp = "";

    private static final Object LOCK = new Object();

    public ArpRequesRunnable(String ip) {
        requestIp = ip;
    }

    /**
     * Narrows each int to a byte, so values above 127 wrap to negative numbers: 130 becomes -126.
     * A null array gives an empty payload.
     */
    private static byte[] getByteArr(int[] intArr) {

        if (intArr == null) {
            return new byte[0];
        }
        byte[] byteArr = new byte[intArr.length];
        for (int i = 0; i < intArr.length; i++) {
            byteArr[i] = (byte) intArr[i];
        }
        return byteArr;
    }

    @Override
    public void run() {
        synchronized (LOCK) {
            // An empty or null target means nothing is sent.
            if (requestIp == null || requestIp.equals("")) {
                return;
            }

            if (byteArrData == null) {
                return;
            }

            DatagramSocket socketTemp = null;
            DatagramPacket udpPacket = null;

            try {
                // A literal address is parsed without a lookup; any other string may go through
                // name resolution and throw UnknownHostException, which is only logged.
                InetAddress addr = InetAddress.getByName(requestIp);

                udpPacket = new DatagramPacket(byteArrData, byteArrData.length, addr, NBUDPP_PORT);

                socketTemp = new DatagramSocket();

                socketTemp.setSoTimeout(200);

                socketTemp.send(udpPacket);

                socketTemp.close();

            } catch (SocketException e) {
                LogManager.i(TAG, "ArpRequesRunnable SocketException");
            } catch (UnknownHostException e) {
                LogManager.i(TAG, "ArpRequesRunnable UnknownHostException");
            } catch (IOException e) {
                LogManager.i(TAG, "ArpRequesRunnable IOException");
            } finally {
                // Covers the paths where the lookup or the send fails; closing a socket that the
                // try block already closed has no effect.
                if (socketTemp != null) {
                    socketTemp.close();
                }
            }
        }

    }

}
