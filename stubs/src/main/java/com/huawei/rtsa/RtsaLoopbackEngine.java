package com.huawei.rtsa;

import backend.ToolsRtsaRelay;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the RTSA real-time audio/video engine, the native libraries librtsa-petal-lib.so and
 * librtsaControl.so behind the app's JNI class RtsaApi (tools.rtsanetcheck.contract). It offers
 * RtsaApi's native methods as plain Java and, like the native code, reads the parameter objects and
 * fills the statistics objects by field name and calls the static methods of RtsaHandler (the class
 * next to RtsaApi) with its events.
 * <p>
 * Each engine has a UDP socket on the loopback. Joining a room goes to the local backend's media
 * relay ({@link ToolsRtsaRelay}), which checks the signed token and passes each media packet to the
 * other members of the room. So two engines of one app that join one room send each other real
 * packets. A video frame travels as uiDataLen bytes (pcData at the start, refFrameTs big-endian in
 * the last 4 bytes); an audio frame as its len bytes of data. The receiver hands every frame to
 * RtsaHandler and, once a second, reports what it measured on that path: bytes, packets, loss from
 * the sequence numbers, the one-way delay from the send time (one clock), the RFC 3550 interarrival
 * jitter and the gaps longer than 600 ms.
 * <p>
 * Error codes given to onError: 1 (the relay did not answer the join within 5 s), 401 (token
 * refused), 403 (token expired).
 */
public final class RtsaLoopbackEngine {
    public static final int ERROR_JOIN_TIMEOUT = 1;

    private static final int JOIN_TIMEOUT_MILLIS = 5000;

    private static final int STATS_PERIOD_MILLIS = 1000;

    private static final int FROZEN_GAP_MILLIS = 600;

    private static final int MAX_FRAME = 60000;

    private static final byte VIDEO = 0;

    private static final byte AUDIO = 1;

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private static final Map<Integer, Engine> ENGINES = new ConcurrentHashMap<>();

    private static volatile Class<?> api;

    private static final Map<String, Method> HANDLER_METHODS = new ConcurrentHashMap<>();

    private RtsaLoopbackEngine() {
    }

    /**
     * What loading the libraries does: the engine calls back the RtsaHandler next to this JNI
     * class.
     */
    public static void load(Class<?> jniClass) {
        if (api != jniClass) {
            HANDLER_METHODS.clear();
        }
        api = jniClass;
    }

    public static int createEngine(long userTag, Object createParam) {
        try {
            Engine engine = new Engine(NEXT_ID.getAndIncrement(), string(createParam, "appId"));
            ENGINES.put(engine.id, engine);
            return engine.id;
        } catch (SocketException e) {
            return -1;
        }
    }

    public static int setInitConfig(int instance, Object config) {
        return ENGINES.containsKey(instance) ? 0 : -1;
    }

    public static int setOtherConfig(int instance, Object config) {
        return ENGINES.containsKey(instance) ? 0 : -1;
    }

    public static int setEncryption(int instance, Object config) {
        return ENGINES.containsKey(instance) ? 0 : -1;
    }

    public static int setNetworkInterface(int instance, String networkInterface) {
        return ENGINES.containsKey(instance) ? 0 : -1;
    }

    public static int joinRoom(int instance, Object joinRoomParam) {
        Engine engine = ENGINES.get(instance);
        if (engine == null || joinRoomParam == null) {
            return -1;
        }
        engine.join(string(joinRoomParam, "appId"), string(joinRoomParam, "roomId"), string(joinRoomParam, "userId"),
            number(joinRoomParam, "ctime").longValue(), string(joinRoomParam, "token"));
        return 0;
    }

    public static int leaveRoom(int instance) {
        Engine engine = ENGINES.get(instance);
        if (engine == null) {
            return -1;
        }
        engine.leave(true);
        return 0;
    }

    public static int destroy(int instance) {
        Engine engine = ENGINES.remove(instance);
        if (engine == null) {
            return -1;
        }
        engine.leave(false);
        engine.close();
        return 0;
    }

    // The engine sends what the app hands it and receives every stream of the room, so the
    // stream switches only answer.

    public static int startLocalVideoStream(int instance, int streamType) {
        return ENGINES.containsKey(instance) ? 0 : -1;
    }

    public static int stopLocalVideoStream(int instance, int streamType) {
        return ENGINES.containsKey(instance) ? 0 : -1;
    }

    public static int startRemoteVideoStream(int instance, String uid) {
        return ENGINES.containsKey(instance) ? 0 : -1;
    }

    public static int stopRemoteVideoStream(int instance, String uid) {
        return ENGINES.containsKey(instance) ? 0 : -1;
    }

    public static int startLocalAudioStream(int instance) {
        return ENGINES.containsKey(instance) ? 0 : -1;
    }

    public static int stopLocalAudioStream(int instance) {
        return ENGINES.containsKey(instance) ? 0 : -1;
    }

    public static int startRemoteAudioStream(int instance, String uid) {
        return ENGINES.containsKey(instance) ? 0 : -1;
    }

    public static int stopRemoteAudioStream(int instance, String uid) {
        return ENGINES.containsKey(instance) ? 0 : -1;
    }

    public static void sendVideoFrameData(int instance, Object frame) {
        Engine engine = ENGINES.get(instance);
        if (engine == null || frame == null) {
            return;
        }
        byte[] data = (byte[]) field(frame, "pcData");
        int dataLength = data == null ? 0 : data.length;
        int size = Math.min(MAX_FRAME, Math.max(number(frame, "uiDataLen").intValue(), dataLength + 4));
        byte[] payload = new byte[size];
        System.arraycopy(data == null ? new byte[0] : data, 0, payload, 0, Math.min(dataLength, size - 4));
        ByteBuffer.wrap(payload, size - 4, 4).putInt(number(frame, "refFrameTs").intValue());
        engine.sendMedia(VIDEO, payload);
    }

    public static void sendAudioFrameData(int instance, Object frame) {
        Engine engine = ENGINES.get(instance);
        if (engine == null || frame == null) {
            return;
        }
        byte[] data = (byte[]) field(frame, "data");
        if (data == null) {
            return;
        }
        int length = Math.max(0, Math.min(data.length, number(frame, "len").intValue()));
        byte[] payload = new byte[Math.min(length, MAX_FRAME)];
        System.arraycopy(data, 0, payload, 0, payload.length);
        engine.sendMedia(AUDIO, payload);
    }

    // ---- one engine

    private static final class Engine {
        final int id;

        final DatagramSocket socket;

        final InetSocketAddress relay = ToolsRtsaRelay.address();

        final ScheduledExecutorService timer;

        volatile String roomId;

        volatile String userId;

        volatile boolean joined;

        long joinStart;

        ScheduledFuture<?> joinTimeout;

        ScheduledFuture<?> stats;

        int videoSeq;

        int audioSeq;

        final Counter sentVideo = new Counter();

        final Counter sentAudio = new Counter();

        final Map<String, Stream> remoteVideo = new LinkedHashMap<>();

        final Map<String, Stream> remoteAudio = new LinkedHashMap<>();

        Engine(int id, String appId) throws SocketException {
            this.id = id;
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            timer = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "rtsa-engine-" + id);
                t.setDaemon(true);
                return t;
            });
            Thread receiver = new Thread(this::receive, "rtsa-engine-" + id + "-recv");
            receiver.setDaemon(true);
            receiver.start();
        }

        synchronized void join(String appId, String room, String uid, long ctime, String token) {
            roomId = room;
            userId = uid;
            joinStart = System.currentTimeMillis();
            send(text('J', nz(appId), nz(room), nz(uid), String.valueOf(ctime), nz(token)));
            joinTimeout = timer.schedule(() -> {
                if (!joined) {
                    callback("onError", id, ERROR_JOIN_TIMEOUT, "join room timeout");
                }
            }, JOIN_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        }

        void leave(boolean report) {
            boolean was;
            synchronized (this) {
                was = joined;
                joined = false;
                if (joinTimeout != null) {
                    joinTimeout.cancel(false);
                }
                if (stats != null) {
                    stats.cancel(false);
                    stats = null;
                }
            }
            if (was) {
                send(new byte[] {'L'});
                if (report) {
                    callback("onLeaveRoom", id, 0, (int) ((System.currentTimeMillis() - joinStart) / 1000));
                }
            }
        }

        void close() {
            timer.shutdownNow();
            socket.close();
        }

        void sendMedia(byte kind, byte[] payload) {
            ByteBuffer packet = ByteBuffer.allocate(2 + 4 + 8 + payload.length);
            synchronized (this) {
                if (!joined) {
                    return;
                }
                int seq = kind == VIDEO ? videoSeq++ : audioSeq++;
                packet.put((byte) 'M').put(kind).putInt(seq).putLong(System.currentTimeMillis()).put(payload);
                (kind == VIDEO ? sentVideo : sentAudio).add(packet.capacity());
            }
            send(packet.array());
        }

        private void send(byte[] bytes) {
            try {
                socket.send(new DatagramPacket(bytes, bytes.length, relay));
            } catch (IOException e) {
                // a closed engine sends nothing
            }
        }

        private void receive() {
            byte[] buffer = new byte[65536];
            while (!socket.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (IOException e) {
                    return;
                }
                long now = System.currentTimeMillis();
                byte[] data = new byte[packet.getLength()];
                System.arraycopy(packet.getData(), packet.getOffset(), data, 0, data.length);
                try {
                    handle(data, now);
                } catch (RuntimeException e) {
                    // a damaged packet is dropped
                }
            }
        }

        private void handle(byte[] data, long now) {
            if (data.length == 0) {
                return;
            }
            char kind = (char) data[0];
            if (kind == 'm') {
                ByteBuffer in = ByteBuffer.wrap(data, 1, data.length - 1);
                byte[] uidBytes = new byte[in.get() & 0xFF];
                in.get(uidBytes);
                String uid = new String(uidBytes, StandardCharsets.UTF_8);
                byte media = in.get();
                int seq = in.getInt();
                long sentAt = in.getLong();
                byte[] payload = new byte[in.remaining()];
                in.get(payload);
                synchronized (this) {
                    if (!joined) {
                        return;
                    }
                    (media == VIDEO ? remoteVideo : remoteAudio).computeIfAbsent(uid, u -> new Stream())
                        .arrived(seq, sentAt, now, data.length);
                }
                if (media == VIDEO) {
                    callback("onRemoteVideoFrameData", id, uid, 0, payload, payload.length);
                } else {
                    callback("onRemoteAudioFrameData", id, uid, payload, payload.length);
                }
                return;
            }
            String[] lines = new String(data, 1, data.length - 1, StandardCharsets.UTF_8).split("\n", -1);
            if (kind == 'j') {
                int code = Integer.parseInt(lines[0]);
                synchronized (this) {
                    if (joinTimeout != null) {
                        joinTimeout.cancel(false);
                    }
                    if (code == 0) {
                        joined = true;
                        stats = timer.scheduleAtFixedRate(this::reportStats, STATS_PERIOD_MILLIS, STATS_PERIOD_MILLIS,
                            TimeUnit.MILLISECONDS);
                    }
                }
                if (code == 0) {
                    callback("onConnectionChangedNotify", id, 1, 0);
                    callback("onJoinRoomSuccess", id, roomId, userId, (int) (now - joinStart));
                } else {
                    callback("onError", id, code,
                        code == ToolsRtsaRelay.CODE_EXPIRED ? "token expired" : "join room refused: bad token");
                }
            } else if (kind == 'o') {
                callback("onRemoteUserOnline", id, lines[0]);
            } else if (kind == 'f') {
                synchronized (this) {
                    remoteVideo.remove(lines[0]);
                    remoteAudio.remove(lines[0]);
                }
                callback("onRemoteUserOffline", id, lines[0], 0);
            }
        }

        private void reportStats() {
            Object down = null;
            List<Object> videoStats = new ArrayList<>();
            Map<String, Object> audioStats = new LinkedHashMap<>();
            Object up;
            Object videoSend;
            Object audioSend = null;
            synchronized (this) {
                if (!joined) {
                    return;
                }
                if (!remoteVideo.isEmpty()) {
                    long bytes = 0;
                    int packets = 0;
                    int lost = 0;
                    int expected = 0;
                    int intervalLost = 0;
                    int intervalExpected = 0;
                    int intervalBytes = 0;
                    long delaySum = 0;
                    for (Map.Entry<String, Stream> entry : remoteVideo.entrySet()) {
                        Stream s = entry.getValue();
                        bytes += s.bytes;
                        packets += s.received;
                        lost += s.lost();
                        expected += s.expected();
                        intervalLost += s.intervalLost();
                        intervalExpected += s.intervalExpected();
                        intervalBytes += s.intervalBytes;
                        delaySum += s.delaySum;
                        videoStats.add(make("stats.VideoRecvStatics", "uid", entry.getKey(), "streamType", 0,
                            "frameRate", s.intervalReceived, "mediaBitrate", kbps(s.intervalBytes),
                            "networkBitrate", kbps(s.intervalBytes), "estRecvBitrate", kbps(s.intervalBytes),
                            "totalFrozenTime", (int) s.frozenTime, "avgDelay", s.avgDelay(),
                            "jitter", (int) Math.round(s.jitter)));
                    }
                    down = make("stats.VideoDownNetworkStatics", "netState", 0,
                        "lostRate", intervalExpected == 0 ? 0 : intervalLost * 256 / intervalExpected,
                        "longTermLossRate", expected == 0 ? 0 : lost * 256 / expected,
                        "avgdelay", packets == 0 ? 0 : (int) (delaySum / packets), "curRecvBitRate", kbps(intervalBytes),
                        "totalByte", bytes, "totalPacketNum", packets, "estimateBitRate", kbps(intervalBytes),
                        "streamNum", remoteVideo.size());
                }
                for (Map.Entry<String, Stream> entry : remoteAudio.entrySet()) {
                    Stream s = entry.getValue();
                    int intervalExpected = s.intervalExpected();
                    audioStats.put(entry.getKey(), make("stats.AudioRecvStatics", "uid", entry.getKey(),
                        "rtt", 2 * s.avgDelay(), "jitter", (int) Math.round(s.jitter),
                        "pktLoss", intervalExpected == 0 ? 0 : s.intervalLost() * 100 / intervalExpected,
                        "pktLostCnt", s.lost(), "pktReceived", s.received));
                }
                up = make("stats.VideoUpNetworkStatics", "avgdelay", 0, "totalByte", sentVideo.bytes,
                    "totalPacketNum", sentVideo.packets, "curSendBitRate", kbps(sentVideo.intervalBytes),
                    "estimateBitRate", kbps(sentVideo.intervalBytes), "streamNum", sentVideo.packets > 0 ? 1 : 0);
                videoSend = make("stats.VideoSendStatics", "uid", userId, "streamType", 0,
                    "frameRate", sentVideo.intervalPackets, "mediaBitrate", kbps(sentVideo.intervalBytes),
                    "networkBitrate", kbps(sentVideo.intervalBytes), "estSendBitrate", kbps(sentVideo.intervalBytes));
                if (sentAudio.packets > 0) {
                    audioSend = make("stats.AudioSendStatics", "rtt", 0, "pktSent", sentAudio.packets, "pktLoss", 0);
                }
                for (Stream s : remoteVideo.values()) {
                    s.nextInterval();
                }
                for (Stream s : remoteAudio.values()) {
                    s.nextInterval();
                }
                sentVideo.nextInterval();
                sentAudio.nextInterval();
            }
            callback("onLocalVideoStatsNotify", id, up, videoSend);
            if (audioSend != null) {
                callback("onLocalAudioStatsNotify", id, audioSend);
            }
            if (down != null) {
                callback("onRemoteVideoStatsNotify", id, down, videoStats);
            }
            for (Map.Entry<String, Object> entry : audioStats.entrySet()) {
                callback("onRemoteAudioStatsNotify", id, entry.getKey(), entry.getValue());
            }
        }
    }

    private static int kbps(long bytesPerSecond) {
        return (int) (bytesPerSecond * 8 / 1000);
    }

    private static final class Counter {
        long bytes;

        int packets;

        int intervalBytes;

        int intervalPackets;

        void add(int size) {
            bytes += size;
            packets++;
            intervalBytes += size;
            intervalPackets++;
        }

        void nextInterval() {
            intervalBytes = 0;
            intervalPackets = 0;
        }
    }

    /** What the receiver measured of one remote stream. */
    private static final class Stream {
        int firstSeq = -1;

        int maxSeq = -1;

        int received;

        long bytes;

        long delaySum;

        double jitter;

        long lastArrival = -1;

        long lastTransit;

        long frozenTime;

        int intervalReceived;

        int intervalBytes;

        int intervalStartReceived;

        int intervalStartExpected;

        void arrived(int seq, long sentAt, long now, int size) {
            if (firstSeq < 0) {
                firstSeq = seq;
            }
            maxSeq = Math.max(maxSeq, seq);
            received++;
            intervalReceived++;
            bytes += size;
            intervalBytes += size;
            long transit = now - sentAt;
            delaySum += Math.max(0, transit);
            if (lastArrival >= 0) {
                // RFC 3550 interarrival jitter: the change of transit time, smoothed by 1/16
                jitter += (Math.abs(transit - lastTransit) - jitter) / 16.0;
                long gap = now - lastArrival;
                if (gap > FROZEN_GAP_MILLIS) {
                    frozenTime += gap;
                }
            }
            lastTransit = transit;
            lastArrival = now;
        }

        int expected() {
            return firstSeq < 0 ? 0 : maxSeq - firstSeq + 1;
        }

        int lost() {
            return Math.max(0, expected() - received);
        }

        int intervalExpected() {
            return expected() - intervalStartExpected;
        }

        int intervalLost() {
            return Math.max(0, intervalExpected() - (received - intervalStartReceived));
        }

        int avgDelay() {
            return received == 0 ? 0 : (int) (delaySum / received);
        }

        void nextInterval() {
            intervalReceived = 0;
            intervalBytes = 0;
            intervalStartReceived = received;
            intervalStartExpected = expected();
        }
    }

    // ---- what JNI does: fields by name, objects by class name, static callbacks

    private static byte[] text(char kind, String... lines) {
        return (kind + String.join("\n", lines)).getBytes(StandardCharsets.UTF_8);
    }

    private static String nz(String value) {
        return value == null ? "" : value.replace('\n', ' ');
    }

    private static Object field(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    private static String string(Object target, String name) {
        Object value = target == null ? null : field(target, name);
        return value == null ? "" : value.toString();
    }

    private static Number number(Object target, String name) {
        Object value = field(target, name);
        return value instanceof Number ? (Number) value : Integer.valueOf(0);
    }

    private static Object make(String relativeName, Object... fieldsAndValues) {
        try {
            Class<?> type = Class.forName(api.getPackage().getName() + "." + relativeName, true, api.getClassLoader());
            Object object = type.getDeclaredConstructor().newInstance();
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                Field f = type.getDeclaredField((String) fieldsAndValues[i]);
                f.setAccessible(true);
                Object value = fieldsAndValues[i + 1];
                if (f.getType() == long.class && value instanceof Integer) {
                    value = ((Integer) value).longValue();
                } else if (f.getType() == int.class && value instanceof Long) {
                    value = ((Long) value).intValue();
                }
                f.set(object, value);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("RTSA engine: " + relativeName, e);
        }
    }

    private static void callback(String name, Object... args) {
        Class<?> jni = api;
        if (jni == null) {
            return;
        }
        try {
            Method method = HANDLER_METHODS.get(name);
            if (method == null) {
                Class<?> handler = Class.forName(jni.getPackage().getName() + ".RtsaHandler", true, jni.getClassLoader());
                for (Method m : handler.getMethods()) {
                    if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                        method = m;
                    }
                }
                if (method == null) {
                    return;
                }
                HANDLER_METHODS.put(name, method);
            }
            method.invoke(null, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            System.err.println("RTSA engine: callback " + name + " failed: " + e);
        }
    }
}
