package com.huawei.genexcloud.speedtest.tools;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A small Wi-Fi LAN for the device scan: the phone's interface (lan0, PHONE_IP/24) joined by a
 * virtual cable to a second network namespace where the other devices sit, each with its own MAC
 * (macvlan) and address. The kernel answers the ARP of the scan's NetBIOS probes for them, so the
 * neighbour table the app reads ("ip neighbor") fills as on a real LAN.
 *
 * It changes the network of the namespace the tests run in, so it only builds the LAN where that
 * namespace is private (only "lo", as netns/bin/java and test.sh give each test JVM); elsewhere
 * {@link #available()} is false and the tests that need it fail.
 */
public final class LocalLan implements AutoCloseable {
    public static final String PHONE_IP = "10.9.0.2";

    /**
     * The LAN's router address (no device answers there).
     */
    public static final String GATEWAY = "10.9.0.1";

    private static final String IFACE = "lan0";

    private final Process peer;

    private LocalLan(Process peer) {
        this.peer = peer;
    }

    /**
     * True when this process has its own network namespace holding only the loopback interface
     * and may change it.
     */
    public static boolean available() {
        try {
            String links = run("ip -o link show");
            for (String line : links.split("\n")) {
                if (!line.trim().isEmpty() && !line.contains(": lo:")) {
                    return false;
                }
            }
            return !links.isEmpty() && "0".equals(run("id -u").trim());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds the LAN. Each device is "MAC IP", e.g. "00:e0:fc:12:34:56 10.9.0.7".
     */
    public static LocalLan start(String... devices) throws IOException {
        Process peer = new ProcessBuilder("unshare", "-n", "sleep", "3600").redirectErrorStream(true).start();
        long pid = peer.pid();
        StringBuilder inPeer = new StringBuilder("ip link set lo up; sysctl -qw net.ipv4.conf.all.arp_ignore=1; "
            + "ip link set lan1 up; ");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < devices.length; i++) {
            String[] parts = devices[i].trim().split("\\s+");
            String name = "dev" + i;
            names.add(name);
            inPeer.append("ip link add link lan1 name ").append(name).append(" address ").append(parts[0])
                .append(" type macvlan mode bridge; ip addr add ").append(parts[1]).append("/24 dev ").append(name)
                .append("; ip link set ").append(name).append(" up; ");
        }
        String script = "set -e; for i in $(seq 1 50); do [ -e /proc/" + pid + "/ns/net ] && "
            + "[ \"$(readlink /proc/" + pid + "/ns/net)\" != \"$(readlink /proc/self/ns/net)\" ] && break; "
            + "sleep 0.1; done; "
            + "ip link add " + IFACE + " type veth peer name lan1; ip link set lan1 netns " + pid + "; "
            + "ip addr add " + PHONE_IP + "/24 dev " + IFACE + "; ip link set " + IFACE + " up; "
            + "nsenter -t " + pid + " -n sh -c '" + inPeer + "'";
        try {
            run("bash", "-c", script);
        } catch (IOException e) {
            peer.destroy();
            throw e;
        }
        return new LocalLan(peer);
    }

    /**
     * The phone's Wi-Fi connection is this LAN.
     */
    public static void joinPhone() {
        PhoneState.wifiConnected(PhoneState.WIFI_SSID, PhoneState.WIFI_BSSID, -55, 2437, PHONE_IP, GATEWAY, GATEWAY);
    }

    @Override
    public void close() {
        peer.destroy();
        try {
            peer.waitFor(5, TimeUnit.SECONDS);
            run("ip link del " + IFACE);
        } catch (IOException | InterruptedException e) {
            // the link goes with the peer namespace
        }
    }

    private static String run(String command) throws IOException {
        return run(command.split(" "));
    }

    private static String run(String... command) throws IOException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try {
            byte[] out = process.getInputStream().readAllBytes();
            if (!process.waitFor(30, TimeUnit.SECONDS) || process.exitValue() != 0) {
                throw new IOException(String.join(" ", command) + ": " + new String(out, StandardCharsets.UTF_8));
            }
            return new String(out, StandardCharsets.UTF_8);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }
}
