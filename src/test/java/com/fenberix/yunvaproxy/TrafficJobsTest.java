/*
 * Exercises the directed-traffic library as the app starts it under Robolectric: each test's
 * Application runs FenbeRixProxy.init, and appStarted waits until a new order check shows in Trace
 * and the proxy is open with local servers listening on 1080, 1081 and 1082. Tests then talk to
 * those servers over loopback sockets and to an echo server started once in servers, and read
 * Trace lines and TrafficLib listener results to tell whether traffic went through the carrier
 * path or direct. reset puts back the TrafficServer settings a test changes and remembers how many
 * checks were seen, so the next test waits for a fresh one. The lists servers and checks are
 * static and span all tests.
 */
package com.fenberix.yunvaproxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenberix.yunvaproxy.core.FenbeRixProxy;
import com.fenberix.yunvaproxy.proxyserver.http.HttpProxy;
import com.prinodor.dxtraffic.activity.WebActivity;
import com.prinodor.dxtraffic.constants.Constants;
import com.prinodor.dxtraffic.core.SecondLib;
import com.prinodor.dxtraffic.core.TrafficLib;
import com.prinodor.dxtraffic.listener.DistributeResultListener;
import com.prinodor.dxtraffic.listener.WebViewStatusListener;
import com.prinodor.dxtraffic.model.TrafficEvent;
import com.prinodor.dxtraffic.util.Signer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

import standin.StandInServer;
import standin.Trace;
import standin.TrafficServer;

/**
 * The directed-traffic jobs as the app joins them: the Application's onCreate runs FenbeRixProxy.init, which checks
 * the order with the stand-in back end and, on Robolectric's mobile network, opens the proxy and the local servers.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TrafficJobsTest {
    /**
     * App id passed to order checks; it also appears in the expected Trace line and in the traffic
     * page URL.
     */
    private static final String APP = "YOUR_YAYA_APP_ID";
    /**
     * Port of the loopback echo server, chosen by the system in servers().
     */
    private static int target;
    /** FenbeRixProxy's agent.proxy.status broadcasts (1 servers started, 0 stopped), over all tests. */
    private static final List<Integer> servers = new ArrayList<>();
    /** Order checks the stand-in had answered when the last test ended. */
    private static int checks;
    /**
     * Filled in step with events by recorder, so events.get(statuses.indexOf(s)) finds the event
     * for status s.
     */
    private final List<Integer> statuses = new ArrayList<>();
    private final List<TrafficEvent> events = new ArrayList<>();
    private final DistributeResultListener recorder = (status, event) -> {
        statuses.add(status);
        events.add(event);
    };

    /** Up before each test's Application checks the order; the target echoes what reaches it. */
    @BeforeClass
    public static void servers() throws Exception {
        StandInServer.start();
        // Status 0 is the one reset returns to and under which appStarted sees the proxy open.
        TrafficServer.setOrderStatus(APP, 0);
        // Port 0 lets the system pick a free port; binding to loopback keeps the echo local, with
        // a backlog of 50.
        ServerSocket echo = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        target = echo.getLocalPort();
        // Each accepted connection gets its own thread that writes back every chunk it reads until
        // the peer closes; an accept error ends the loop.
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket s = echo.accept();
                    new Thread(() -> {
                        try (Socket c = s) {
                            byte[] b = new byte[8192];
                            int n;
                            while ((n = c.getInputStream().read(b)) > 0) {
                                c.getOutputStream().write(b, 0, n);
                            }
                        } catch (Exception ignored) {
                        }
                    }).start();
                } catch (Exception e) {
                    return;
                }
            }
        });
        // Daemon, so the endless accept loop does not keep the JVM alive.
        accept.setDaemon(true);
        accept.start();
    }

    @Before
    public void appStarted() {
        // Added only while the static servers list is empty, so each broadcast is recorded by one
        // receiver rather than once per registration.
        if (servers.isEmpty()) {
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // -1 marks a broadcast without the status extra, which serversRunning never
                    // treats as started.
                    servers.add(intent.getIntExtra(FenbeRixProxy.AGENT_PROXY_STATUS_DATA, -1));
                }
            }, new IntentFilter(FenbeRixProxy.AGENT_PROXY_STATUS_ACTION));
        }
        TrafficLib.getInstance().addBroadcastListener(recorder);
        // checks() > checks means this test's Application made its own order check, not one left
        // from an earlier test.
        waitFor(() -> checks() > checks && TrafficLib.isProxyOpen() && listening(1080) && listening(1081) && listening(1082));
        // the answered check's last steps (local broadcasts, listener calls) run on the main looper
        long settled = System.currentTimeMillis() + 300;
        // A fixed 300 ms of wall time, running the looper on every poll, lets those steps land
        // before the test begins.
        waitFor(() -> System.currentTimeMillis() > settled);
    }

    @After
    public void reset() {
        // Saved so the next appStarted waits for a check beyond this count.
        checks = checks();
        TrafficLib.getInstance().removeBroadList(recorder);
        TrafficServer.setOrderStatus(APP, 0);
        TrafficServer.setSplitReplies(false);
        TrafficServer.setConnectFailure(0);
        StandInServer.start();
    }

    @Test
    public void appStartOpensProxyAndLocalServers() {
        assertTrue(TrafficLib.isProxyOpen());
        assertTrue(listening(1081) && listening(1082));
        // Clients are pointed at loopback for the proxy address.
        assertEquals("127.0.0.1", Constants.PROXY_ADDRESS);
        assertTrue(Trace.lines().contains("[traffic] checkOrder(" + APP + ", com.xf.main, 0)"));
    }

    @Test
    public void localServersReachTargetThroughCarrierAndDirectWhenOff() throws Exception {
        // A carrier connect to the echo target is traced per proxied stream: the SOCKS and CONNECT
        // paths add one each, while the plain HTTP path traces an http line instead, so the
        // connect count rises by 2.
        String connect = "[carrier] connect(127.0.0.1, " + target + ", 0)";
        int before = count(connect);
        assertEquals("socks", viaSocks("socks"));
        assertEquals("tunnel", viaTunnel("tunnel"));
        assertTrue(viaHttp().startsWith("GET /page HTTP/1.0\r\n"));
        assertEquals(before + 2, count(connect));
        assertEquals(1, count("[carrier] http(GET, http://127.0.0.1:" + target + "/page, true)"));
        // With the proxy open, startProxyHttpClient sets a default proxy route on the Apache
        // client.
        DefaultHttpClient client = new DefaultHttpClient();
        TrafficLib.getInstance().startProxyHttpClient(client, new HttpGet("http://h.example/"));
        assertNotNull(client.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY));

        // After closeProxy the same calls leave the client without a route and the local servers
        // forward directly: data still reaches the target but the carrier counts stay where they
        // were.
        TrafficLib.getInstance().closeProxy();
        TrafficLib.getInstance().startProxyHttpClient(client, new HttpGet("http://h.example/"));
        assertNull(client.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY));
        assertEquals("direct", viaSocks("direct"));
        assertEquals("direct", viaTunnel("direct"));
        assertTrue(viaHttp().startsWith("GET /page HTTP/1.0\r\n"));
        assertEquals(before + 2, count(connect));
        assertEquals(1, count("[carrier] http(GET, http://127.0.0.1:" + target + "/page, true)"));
    }

    @Test
    public void unusableOrderClosesProxyAndReportsStatus() {
        List<Integer> reported = new ArrayList<>();
        // A frozen order makes the next init report that status, close the proxy, stop the servers
        // and free the ports; the listener given to init also gets TRAFFIC_STATUS_PROXY_CLOSE.
        TrafficServer.setOrderStatus(APP, TrafficLib.TRAFFIC_STATUS_ORDER_FREEZE);
        TrafficLib.getInstance().init(RuntimeEnvironment.getApplication(), APP, false, (status, event) -> reported.add(status));
        waitFor(() -> reported.contains(TrafficLib.TRAFFIC_STATUS_ORDER_FREEZE) && !serversRunning() && portsFree());
        assertFalse(TrafficLib.isProxyOpen());
        assertTrue(reported.contains(TrafficLib.TRAFFIC_STATUS_PROXY_CLOSE));
    }

    @Test
    public void wifiClosesAndMobileReopensServers() throws Exception {
        // The stop broadcast is recorded at once, while the freed ports are awaited separately.
        network(ConnectivityManager.TYPE_WIFI);
        assertFalse(serversRunning());
        waitFor(TrafficJobsTest::portsFree);
        // Holding 1082 makes the mobile restart fail: 1080 and 1081 end up closed and the last
        // broadcast is not a start.
        try (ServerSocket busy = new ServerSocket(1082, 50, InetAddress.getLoopbackAddress())) {
            network(ConnectivityManager.TYPE_MOBILE);
            waitFor(() -> !listening(1080) && !listening(1081));
        }
        assertFalse(serversRunning());
        // Once 1082 is released, another mobile event starts all three servers.
        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(serversRunning() && listening(1080) && listening(1081) && listening(1082));
    }

    @Test
    public void queryGivesFlowBalanceAndEndTime() {
        List<Intent> results = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter(FenbeRixProxy.QUERY_RESULT_ACTION));
        // The query answers twice, as a local broadcast on QUERY_RESULT_ACTION and as a
        // TRAFFIC_QUERY_NOTIFICATION listener event, and both must carry the same balance and end
        // time.
        FenbeRixProxy.getInstance().queryNotification(app);
        waitFor(() -> results.size() == 1 && statuses.contains(TrafficLib.TRAFFIC_QUERY_NOTIFICATION));
        TrafficEvent event = events.get(statuses.indexOf(TrafficLib.TRAFFIC_QUERY_NOTIFICATION));
        Intent result = results.get(0);
        assertTrue(event.activeFlowBalance > 0);
        assertEquals(event.activeFlowBalance, result.getIntExtra(FenbeRixProxy.QUERY_RESULT_FLOW_BALANCE, -1));
        // A date and time: four-digit year, month and day joined by dashes, a space, then hours,
        // minutes and seconds joined by colons.
        assertTrue(event.endTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(event.endTime, result.getStringExtra(FenbeRixProxy.QUERY_RESULT_END_TIME_DATA));
        assertEquals(0, result.getIntExtra(FenbeRixProxy.QUERY_RESULT_STATUS_DATA, -1));
    }

    @Test
    public void trafficPageOpens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // startWeb only starts an activity; Robolectric records the intent, and building
        // WebActivity from it shows which URL its WebView loads.
        FenbeRixProxy.getInstance().startWeb(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        // The WebView is the first child of the content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://h5.example/index.html#/index?appid=" + APP, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void webViewAndRtmpHelpersCarryMeteorq() {
        // The default user agent is read first so the appended Meteorq part can be compared.
        WebView web = new WebView(RuntimeEnvironment.getApplication());
        String ua = web.getSettings().getUserAgentString();
        List<String> results = new ArrayList<>();
        WebViewStatusListener listener = new WebViewStatusListener() {
            @Override
            public void onSetComplete() {
                results.add("complete");
            }

            @Override
            public void onSetFailed() {
                results.add("failed");
            }
        };
        // Called twice: both calls must complete and the user agent must end up with a single
        // Meteorq part, not two.
        TrafficLib.getInstance().startProxyWebView(web, listener);
        TrafficLib.getInstance().startProxyWebView(web, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("complete", "complete"), results);
        assertEquals(ua + " " + SecondLib.creatUaMeteorq(), web.getSettings().getUserAgentString());
        // The WebView setup also sets the JVM-wide http and https proxy properties to the local
        // proxy.
        assertEquals("127.0.0.1", System.getProperty("http.proxyHost"));
        assertEquals(String.valueOf(Constants.PROXY_PORT), System.getProperty("https.proxyPort"));
        // RTMP URLs are rebuilt against loopback with the key as sign and the Meteorq query
        // appended.
        assertEquals("rtmp://127.0.0.1/live/room1?sign=k1&" + SecondLib.creatRtmpMeteorq(),
                TrafficLib.getInstance().startProxyRTMP("live", "room1", "k1"));
        // Host, port, header name and header value for the given host, in that order.
        assertArrayEquals(new String[] {"127.0.0.1", String.valueOf(Constants.PROXY_PORT), "X-Meteorq", SecondLib.creatHttpMeteorq("h.example")},
                TrafficLib.getInstance().getHttpProxy("h.example"));
    }

    /**
     * Status -2 parses the order fields and falls back to a direct socket; -8 re-checks the order and connects; a split
     * reply is read whole; a refused CONNECT is sent once and falls back to a direct socket.
     */
    @Test
    public void socksReplyStatuses() throws Exception {
        TrafficServer.setOrderStatus(APP, TrafficLib.TRAFFIC_STATUS_ORDER_NOTOK);
        // Carrier connects to the target before this test; the later counts are offsets from it.
        int before = count("[carrier] connect(127.0.0.1, " + target + ", 0)");
        assertEquals("direct", echo(TrafficLib.getProxySocket("127.0.0.1", target, 5000), "direct"));
        waitFor(() -> statuses.contains(TrafficLib.TRAFFIC_STATUS_ORDER_NOTOK));
        TrafficEvent event = events.get(statuses.indexOf(TrafficLib.TRAFFIC_STATUS_ORDER_NOTOK));
        assertEquals("代理失败：订单不可用", event.message);
        // The event's counters must agree: total minus used equals the active balance.
        assertTrue(event.totalKb > 0 && event.totalKb - event.usedKb == event.activeFlowBalance);

        TrafficServer.setOrderStatus(APP, 0);
        // Ending the session makes the next request get -8; the library re-checks the order,
        // reports ORDERKET_OVERTIME and connects through the carrier, adding one connect line.
        TrafficServer.endSession(APP);
        statuses.clear();
        events.clear();
        assertEquals("renewed", echo(TrafficLib.getProxySocket("127.0.0.1", target, 5000), "renewed"));
        waitFor(() -> statuses.contains(TrafficLib.TRAFFIC_STATUS_ORDERKET_OVERTIME));
        assertTrue(events.get(statuses.indexOf(TrafficLib.TRAFFIC_STATUS_ORDERKET_OVERTIME)).totalKb > 0);
        assertEquals(before + 1, count("[carrier] connect(127.0.0.1, " + target + ", 0)"));

        TrafficServer.endSession(APP);
        // After another ended session, getIpSocketProxy still ends with reply 0.
        assertEquals(0, TrafficLib.getInstance().getIpSocketProxy("127.0.0.1", target, 5000).reply);
        TrafficServer.setSplitReplies(true);
        assertEquals("split", echo(TrafficLib.getProxySocket("127.0.0.1", target, 5000), "split"));
        // Two more carrier connects than after the renewal: one from getIpSocketProxy and one from
        // the split-reply request.
        assertEquals(before + 3, count("[carrier] connect(127.0.0.1, " + target + ", 0)"));
        TrafficServer.setSplitReplies(false);
        // The carrier now refuses; the trace line ending in 1 appears exactly once, so the CONNECT
        // is not sent again.
        TrafficServer.setConnectFailure(1);
        assertEquals("refused", echo(TrafficLib.getProxySocket("127.0.0.1", target, 5000), "refused"));
        assertEquals(1, count("[carrier] connect(127.0.0.1, " + target + ", 1)"));
    }

    @Test
    public void listenerMayRemoveItselfWhenCalled() {
        // The array holds the lambda so it can refer to itself when removing.
        DistributeResultListener[] once = new DistributeResultListener[1];
        once[0] = (status, event) -> TrafficLib.getInstance().removeBroadList(once[0]);
        TrafficLib.getInstance().addBroadcastListener(once[0]);
        // The recorder must still be called even though another listener removes itself during the
        // same dispatch.
        TrafficLib.getInstance().showTraffic(TrafficLib.TRAFFIC_STATUS_SHOW_MSG, new TrafficEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(statuses.contains(TrafficLib.TRAFFIC_STATUS_SHOW_MSG));
    }

    @Test
    public void signingAndMeteorqStrings() {
        // Signing with true gives lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Signer.sign("abc", true));
        // The Meteorq strings are built from these static Constants, so they are set before the
        // expected values are compared.
        Constants.PROXY_ORDER_ID = "700001";
        Constants.PROXY_ORDER_KEY = "k1";
        Constants.PROXY_PHONE = "13900000001";
        Constants.PROXY_PACKGE_NAME = "com.xf.main";
        // HTTP form: a leading 1, order id, package and a hash that also takes the host, unlike
        // the hash shared by the UA and RTMP forms.
        assertEquals("1|700001|com.xf.main|1e2304f1890b0f9a6ab2bde0529b1489", SecondLib.creatHttpMeteorq("h.example"));
        String ua = "Meteorq(700001|com.xf.main|105def55e28460c9e95f3f3a34c418dd)";
        assertEquals(ua, SecondLib.creatUaMeteorq());
        assertEquals("meteorq=700001|105def55e28460c9e95f3f3a34c418dd", SecondLib.creatRtmpMeteorq());
        // switchUaString appends the Meteorq part after a space, or replaces an existing
        // Meteorq(...) part in place, keeping the text on both sides.
        assertEquals("UA/1 " + ua, SecondLib.switchUaString("UA/1", ua));
        assertEquals("UA/1 " + ua + " X", SecondLib.switchUaString("UA/1 Meteorq(1|p|old) X", ua));
    }

    /**
     * Sets the active network type, calls each registered NetworkCallback's onAvailable with a
     * Network whose id is type + 1, then runs the looper so the library's reaction is processed.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(type + 1));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Uses the JDK's own SOCKS client to reach the echo target through port 1080.
     */
    private static String viaSocks(String text) throws Exception {
        Socket s = new Socket(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 1080)));
        s.connect(new InetSocketAddress("127.0.0.1", target), 5000);
        return echo(s, text);
    }

    /**
     * Sends an HTTP CONNECT to port 1081 and needs a 200 head before using the socket as a raw
     * tunnel.
     */
    private static String viaTunnel(String text) throws Exception {
        Socket s = new Socket("127.0.0.1", 1081);
        s.getOutputStream().write(("CONNECT 127.0.0.1:" + target + " HTTP/1.1\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        assertTrue(HttpProxy.readHead(s.getInputStream()).startsWith("HTTP/1.1 200"));
        return echo(s, text);
    }

    /**
     * Sends an absolute-URI GET to port 1082; the echo target sends the forwarded request back, so
     * the returned head starts with the rewritten request line.
     */
    private static String viaHttp() throws Exception {
        try (Socket s = new Socket("127.0.0.1", 1082)) {
            s.getOutputStream().write(("GET http://127.0.0.1:" + target + "/page HTTP/1.0\r\nHost: 127.0.0.1\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            return HttpProxy.readHead(s.getInputStream());
        }
    }

    /**
     * Writes the text and reads back as many bytes as it has characters, which matches for the
     * ASCII text used here; the 5 s timeout makes a missing reply fail instead of hang.
     */
    private static String echo(Socket s, String text) throws Exception {
        try (Socket c = s) {
            c.setSoTimeout(5000);
            OutputStream out = c.getOutputStream();
            out.write(text.getBytes(StandardCharsets.UTF_8));
            InputStream in = c.getInputStream();
            byte[] b = new byte[text.length()];
            int n = 0;
            while (n < b.length) {
                n += in.read(b, n, b.length - n);
            }
            return new String(b, StandardCharsets.UTF_8);
        }
    }

    /**
     * True when the latest status broadcast says started (1).
     */
    private static boolean serversRunning() {
        return !servers.isEmpty() && servers.get(servers.size() - 1) == 1;
    }

    /** Closing a listener blocked in accept releases its port once that thread wakes. */
    private static boolean portsFree() {
        return !listening(1080) && !listening(1081) && !listening(1082);
    }

    /**
     * A successful loopback connect means something is accepting on the port.
     */
    private static boolean listening(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Order checks seen in Trace so far, compared with the static checks to spot a new one.
     */
    private static int checks() {
        return (int) Trace.lines().stream().filter(line -> line.startsWith("[traffic] checkOrder(")).count();
    }

    private static int count(String line) {
        return (int) Trace.lines().stream().filter(line::equals).count();
    }

    /** Lets the main looper run (listeners, local broadcasts) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // Runs all due looper work before each check, sleeps 20 ms between checks so background
        // threads progress, and fails after 30 s of wall time.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
