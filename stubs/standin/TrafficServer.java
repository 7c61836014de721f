// Stand-in for the directed-traffic service that com.prinodor.dxtraffic talks to: its back end (api.example:
// report, order check, flow query; h5.example: the traffic-package page) and the carrier's proxy, which runs on
// its own loopback port (the order check hands its address out) and speaks the service's SOCKS dialect (method
// 0x81, order credentials checked with the Signer, the 19-byte order status reply, CONNECT, relay) and plain
// HTTP proxying with the X-Meteorq header. Orders are numbered per app and package; a test's own call may set
// an app's order status, end its carrier session, split the carrier's replies or have it refuse CONNECTs.
package standin;

import com.prinodor.dxtraffic.util.Signer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class TrafficServer {
    private static final long SESSION_MS = 3600_000L;
    private static final int TOTAL_KB = 1024 * 1024;

    static final class Order {
        String id, key, phone, app, pkg;
        long end, sessionUntil;
        long usedBytes;
    }

    /** Orders by app|package and by order id. */
    private static final Map<String, Order> BY_APP = new ConcurrentHashMap<>();
    private static final Map<String, Order> BY_ID = new ConcurrentHashMap<>();
    /**
     * Order status per app id set by a test (0 usable, -2..-8 as the service's codes). The traffic package is bought
     * from the carrier, so an app's order is not usable (-2) until a test's own call says so.
     */
    private static final Map<String, Integer> STATUS = new ConcurrentHashMap<>();
    private static final int TRAFFIC_NOT_BOUGHT = -2;
    private static ServerSocket carrier;
    private static volatile boolean split;
    private static volatile int refuse;

    private TrafficServer() {
    }

    static void register() {
        try {
            carrier = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread accept = new Thread(TrafficServer::acceptCarrier, "carrier proxy accept");
        accept.setDaemon(true);
        accept.start();
        StandInServer.route("api.example", "/report", r -> {
            Trace.print("traffic", "report", r.param("appid"), r.param("package"), r.param("model"), r.param("sdk"));
            return StandInServer.Response.json("{\"status\":0}");
        });
        StandInServer.route("api.example", "/order/check", TrafficServer::check);
        StandInServer.route("api.example", "/order/query", TrafficServer::query);
        StandInServer.route("h5.example", "/index.html", r -> StandInServer.Response.text(
                "<html><head><title>流量包</title></head><body><div id=\"app\">定向流量包</div></body></html>"));
    }

    /** A test's own call: the app's order answers this status (0 usable) at the back end and the carrier. */
    public static void setOrderStatus(String appId, int status) {
        STATUS.put(appId, status);
    }

    /** A test's own call: the carrier sends each SOCKS reply in two TCP segments, a moment apart. */
    public static void setSplitReplies(boolean on) {
        split = on;
    }

    /** A test's own call: the carrier answers each CONNECT with this failure reply (0: as usual) and waits for the next. */
    public static void setConnectFailure(int rep) {
        refuse = rep;
    }

    /** A test's own call: the carrier session of the app's order ends; the next order check renews it. */
    public static void endSession(String appId) {
        for (Order o : BY_APP.values()) {
            if (o.app.equals(appId)) {
                o.sessionUntil = 0;
            }
        }
    }

    private static synchronized Order order(StandInServer.Request r) {
        String app = r.param("appid");
        String pkg = r.param("package");
        Order o = BY_APP.get(app + "|" + pkg);
        if (o == null) {
            o = new Order();
            o.id = String.valueOf(700001 + BY_ID.size());
            o.key = Signer.sign("orderkey|" + o.id + "|" + app, true);
            o.phone = "1390000" + o.id.substring(2);
            o.app = app;
            o.pkg = pkg;
            o.end = System.currentTimeMillis() + 30L * 24 * SESSION_MS;
            BY_APP.put(app + "|" + pkg, o);
            BY_ID.put(o.id, o);
        }
        return o;
    }

    private static int status(Order o) {
        return STATUS.getOrDefault(o.app, TRAFFIC_NOT_BOUGHT);
    }

    private static StandInServer.Response check(StandInServer.Request r) throws Exception {
        Order o = order(r);
        int status = status(o);
        JSONObject answer = new JSONObject().put("status", status);
        if (status == 0) {
            o.sessionUntil = System.currentTimeMillis() + SESSION_MS;
            answer.put("orderId", o.id).put("orderKey", o.key).put("phone", o.phone).put("packageName", o.pkg)
                    .put("proxyAddress", "127.0.0.1").put("proxyPort", carrier.getLocalPort());
        }
        Trace.print("traffic", "checkOrder", o.app, o.pkg, status);
        return StandInServer.Response.json(answer.toString());
    }

    private static StandInServer.Response query(StandInServer.Request r) throws Exception {
        Order o = order(r);
        JSONObject answer = new JSONObject().put("status", status(o)).put("flowBalance", TOTAL_KB - usedKb(o))
                .put("endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.end)));
        Trace.print("traffic", "query", o.app, o.pkg, answer);
        return StandInServer.Response.json(answer.toString());
    }

    private static int usedKb(Order o) {
        return (int) (o.usedBytes / 1024);
    }

    private static void acceptCarrier() {
        while (true) {
            try {
                Socket s = carrier.accept();
                Thread t = new Thread(() -> serveCarrier(s), "carrier proxy");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serveCarrier(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            int first = in.readUnsignedByte();
            if (first == 5) {
                socks(s, in);
            } else {
                http(s, first, in);
            }
        } catch (Exception e) {
            close(s);
        }
    }

    /** The service's SOCKS dialect, see SecondLib.getProxyResult / toConnectTarget. */
    private static void socks(Socket s, DataInputStream in) throws IOException {
        OutputStream out = s.getOutputStream();
        byte[] methods = new byte[in.readUnsignedByte()];
        in.readFully(methods);
        boolean offered = false;
        for (byte m : methods) {
            offered |= m == (byte) 0x81;
        }
        if (!offered) {
            out.write(new byte[] {5, (byte) 0xFF});
            s.close();
            return;
        }
        send(out, new byte[] {5, (byte) 0x81});
        in.readUnsignedByte(); // sub-negotiation version 1
        String user = string(in, in.readUnsignedByte());
        String password = string(in, in.readUnsignedByte());
        Order o = BY_ID.get(user.split("\\|")[0]);
        int status = o == null || !user.equals(o.id + "|" + o.pkg) ? -5 : status(o) != 0 ? status(o)
                : System.currentTimeMillis() > o.sessionUntil ? -8 : 0;
        Trace.print("carrier", "auth", user, status);
        ByteBuffer reply = ByteBuffer.allocate(19).order(ByteOrder.LITTLE_ENDIAN);
        reply.put((byte) 1).put((byte) status).put((byte) 1);
        if (o != null) {
            reply.putInt(TOTAL_KB).putInt(usedKb(o)).putLong(TOTAL_KB - usedKb(o));
        }
        send(out, reply.array());
        String host;
        int port;
        while (true) {
            // CONNECT: 05 01 00 ATYP ADDR PORT
            byte[] request = new byte[4];
            in.readFully(request);
            host = request[3] == 3 ? string(in, in.readUnsignedByte())
                    : InetAddress.getByAddress(bytes(in, request[3] == 4 ? 16 : 4)).getHostAddress();
            port = in.readUnsignedShort();
            if (refuse == 0) {
                break;
            }
            Trace.print("carrier", "connect", host, port, refuse);
            send(out, new byte[] {5, (byte) refuse, 0, 1, 127, 0, 0, 1, (byte) (port >> 8), (byte) port});
        }
        // The session must be live now (a client told -8 renews it with an order check first).
        boolean allowed = o != null && status(o) == 0 && System.currentTimeMillis() <= o.sessionUntil
                && password.equals(Signer.sign(o.id + "|" + o.key + "|" + host, true));
        Socket target = null;
        if (allowed) {
            try {
                target = new Socket();
                target.connect(new InetSocketAddress(host, port), 10000);
            } catch (IOException e) {
                target = null;
            }
        }
        int rep = !allowed ? 2 : target == null ? 5 : 0;
        Trace.print("carrier", "connect", host, port, rep);
        send(out, new byte[] {5, (byte) rep, 0, 1, 127, 0, 0, 1, (byte) (port >> 8), (byte) port});
        if (target == null) {
            s.close();
        } else {
            relay(s, target, o);
        }
    }

    /** Plain HTTP proxying: an absolute-URI request with X-Meteorq: 1|orderId|package|sign(orderId|orderKey|host). */
    private static void http(Socket s, int first, InputStream in) throws Exception {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        head.write(first);
        while (!head.toString("UTF-8").endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("closed");
            }
            head.write(b);
        }
        String[] lines = head.toString("UTF-8").split("\r\n");
        String[] requestLine = lines[0].split(" ");
        URI uri = new URI(requestLine[1]);
        StringBuilder forward = new StringBuilder(requestLine[0]).append(' ')
                .append(uri.getRawPath().isEmpty() ? "/" : uri.getRawPath())
                .append(uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()).append(' ').append(requestLine[2]).append("\r\n");
        String meteorq = "";
        for (int i = 1; i < lines.length; i++) {
            if (lines[i].toLowerCase().startsWith("x-meteorq:")) {
                meteorq = lines[i].substring(10).trim();
            } else {
                forward.append(lines[i]).append("\r\n");
            }
        }
        String[] m = meteorq.split("\\|");
        Order o = m.length == 4 ? BY_ID.get(m[1]) : null;
        boolean allowed = o != null && m[0].equals("1") && m[2].equals(o.pkg) && status(o) == 0
                && m[3].equals(Signer.sign(o.id + "|" + o.key + "|" + uri.getHost(), true));
        Trace.print("carrier", "http", requestLine[0], uri, allowed);
        if (!allowed) {
            s.getOutputStream().write("HTTP/1.1 407 Proxy Authentication Required\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                    .getBytes(StandardCharsets.US_ASCII));
            s.close();
            return;
        }
        Socket target = new Socket();
        target.connect(new InetSocketAddress(uri.getHost(), uri.getPort() == -1 ? 80 : uri.getPort()), 10000);
        target.getOutputStream().write(forward.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        relay(s, target, o);
    }

    private static void relay(Socket a, Socket b, Order o) {
        pipe(a, b, o);
        pipe(b, a, o);
    }

    private static void pipe(Socket from, Socket to, Order o) {
        Thread t = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                InputStream in = from.getInputStream();
                int n;
                while ((n = in.read(buffer)) > 0) {
                    to.getOutputStream().write(buffer, 0, n);
                    synchronized (o) {
                        o.usedBytes += n;
                    }
                }
                to.shutdownOutput();
                if (!from.isOutputShutdown()) {
                    return;
                }
            } catch (IOException ignored) {
            }
            close(from);
            close(to);
        }, "carrier relay");
        t.setDaemon(true);
        t.start();
    }

    private static void send(OutputStream out, byte[] reply) throws IOException {
        int first = split ? 1 : reply.length;
        out.write(reply, 0, first);
        if (first < reply.length) {
            out.flush();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            out.write(reply, first, reply.length - first);
        }
    }

    private static String string(DataInputStream in, int length) throws IOException {
        return new String(bytes(in, length), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(DataInputStream in, int length) throws IOException {
        byte[] b = new byte[length];
        in.readFully(b);
        return b;
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
