/*
 * Builds signed credential strings and runs a SOCKS5 handshake through a proxy for the SDK's
 * traffic package. The creat* methods join order fields from Constants with '|' and sign them
 * through Signer; creatTupleEvent makes the username/password pair that getProxyResult sends after
 * offering method 0x81. getProxyResult returns the server's status byte and fills the TrafficEvent
 * with order figures. handleStepResult or handleProxyResult then map that code to a message, may
 * check the order over HTTP, send CONNECT through toConnectTarget and report via
 * TrafficLib.showTraffic. Every step shares one caller-supplied buffer, so each read overwrites
 * the previous step's bytes. initPath and buildEnvirenment set static state that later calls read,
 * so they run first.
 */
package com.prinodor.dxtraffic.core;

import android.os.Environment;
import android.text.TextUtils;

import com.prinodor.dxtraffic.model.ConnectResult;
import com.prinodor.dxtraffic.model.TrafficEvent;
import com.prinodor.dxtraffic.model.MeteorqTuple;
import com.prinodor.dxtraffic.util.Signer;
import com.prinodor.dxtraffic.util.Logger;
import com.prinodor.dxtraffic.util.NetworkUtils;
import com.prinodor.dxtraffic.util.PrefsHelper;
import com.prinodor.dxtraffic.constants.Constants;
import com.prinodor.dxtraffic.http.HttpClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SecondLib {

    /**
     * Greeting bytes: SOCKS version 5, one method offered, and method 0x81, which lies in the
     * range RFC 1928 leaves for private methods; credentials are sent only if the server selects
     * 0x81.
     */
    private final static byte SOCKET_STEP1_VER = (byte) 0x05;
    private final static byte SOCKET_STEP1_NMERTHODS = (byte) 0x01;
    private final static byte SOCKET_STEP1_MERTHODS = (byte) 0x81;

    /**
     * Version byte of the username/password sub-negotiation frame, as laid out in RFC 1929.
     */
    private final static byte SOCKET_STEP2_VER = (byte) 0x01;

    /**
     * Lowercase nibble lookup used by byte216String, index 0 to 15.
     */
    private final static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Set only by initPath; it stays null until then, so getRootPath returns null if called
     * earlier.
     */
    private static String mRootPath;

    /**
     * 初始化内部存储路径
     */
    public static void initPath() {
        // On first run nothing is stored under the key, so a directory is chosen and saved; later
        // runs reuse the saved path without checking that it still exists.
        if (TextUtils.isEmpty(PrefsHelper.getString(TrafficLib.mContext, "TRACFFIC_ROOT_PATH", ""))) {
            // External storage is used when mounted, otherwise the app's private files directory.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) { //判断是不是SD卡存储
                mRootPath = Environment.getExternalStorageDirectory().toString() + File.separator;
            } else {
                mRootPath = TrafficLib.mContext.getFilesDir().getAbsolutePath() + File.separator;
            }
            // The final path has no trailing separator, e.g. "<root>/traffic".
            mRootPath = mRootPath + "traffic";
            File file = new File(mRootPath);
            Logger.debug("initPath-1-" + mRootPath);
            // The result of mkdirs is not checked, so the path is saved even if the directory
            // could not be created.
            if (!file.exists()) {
                file.mkdirs();
            }
            PrefsHelper.putString(TrafficLib.mContext, "TRACFFIC_ROOT_PATH", mRootPath);
        } else {
            mRootPath = PrefsHelper.getString(TrafficLib.mContext, "TRACFFIC_ROOT_PATH", "");
        }
    }

    /**
     * 构建环境，测试环境 or 生产环境
     *
     * @param isDebug
     */
    public static void buildEnvirenment(boolean isDebug) {
        // Overwrites static Constants fields, so it must run before any code builds request URLs
        // from them; the app id is set to the empty string in both branches.
        if (isDebug) {//测试环境
            Constants.BASE_URL = "http://203.0.113.25:8091/";
            Constants.BASE_H5_URL = "http://h5-test.example/liuliangsdk/index.html#/index?appid=";
            Constants.DIANXIN_APP_ID = "";
        } else {//生产环境
            Constants.DIANXIN_APP_ID = "";
            Constants.BASE_URL = "https://api.example/";
            Constants.BASE_H5_URL = "https://h5.example/index.html#/index?appid=";
        }
    }

    /**
     * 广播当前的结果
     *
     * @param resultCode 错误码
     * @param event
     */
    public static void broadResult(int resultCode, TrafficEvent event) {
        // Loads TrafficLib by name, creates a new instance with its no-argument constructor and
        // calls its declared showTraffic(int, TrafficEvent) by reflection. That instance is a
        // fresh one, not the one from TrafficLib.getInstance used elsewhere. Any failure is
        // printed and swallowed, so the caller gets no signal. This includes a missing constructor
        // or method, or an exception thrown inside showTraffic.
        try {
            Class<?> trafficClass = Class.forName("com.prinodor.dxtraffic.core.TrafficLib");
            Object trafficLib = trafficClass.newInstance();
            Method m = trafficClass.getDeclaredMethod("showTraffic", int.class, TrafficEvent.class);
            m.invoke(trafficLib, resultCode, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得sdk存储的根目录地址
     *
     * @return
     */
    public static String getRootPath() {
        return mRootPath;
    }

    /**
     * 拼接http代理的meteorq
     *
     * @return 返回meteorq串
     */
    public static String creatHttpMeteorq(String url) {
        // The unsigned payload is orderId|orderKey|url, e.g. "A|K|u" for id A, key K and url u.
        StringBuilder sb = new StringBuilder();
        sb.append(Constants.PROXY_ORDER_ID + "|");
        sb.append(Constants.PROXY_ORDER_KEY + "|");
        sb.append(url);
        String pureMeteorq = sb.toString();

        // The returned string is "1|orderId|package|signature"; the order key appears only inside
        // the signed first string, never in the output.
        sb = new StringBuilder();
        sb.append("1" + "|");
        sb.append(Constants.PROXY_ORDER_ID + "|");
        sb.append(Constants.PROXY_PACKGE_NAME + "|");
        sb.append(Signer.sign(pureMeteorq, true));//签名操作
        String meteorq = sb.toString();
        Logger.debug("" + pureMeteorq);
        Logger.debug("" + meteorq);
        return meteorq;
    }

    /**
     * 拼接rtmp代理的meteorq
     *
     * @return 返回meteorq串
     */
    public static String creatRtmpMeteorq() {
        // The RTMP form signs orderId|appId|phone|orderKey, four fields instead of the url.
        StringBuilder sb = new StringBuilder();
        sb.append(Constants.PROXY_ORDER_ID + "|");
        sb.append(Constants.DIANXIN_APP_ID + "|");
        sb.append(Constants.PROXY_PHONE + "|");
        sb.append(Constants.PROXY_ORDER_KEY);
        String pureMeteorq = sb.toString();

        sb = new StringBuilder();
        sb.append(Constants.PROXY_ORDER_ID + "|");
        sb.append(Signer.sign(pureMeteorq, true));//签名操作
        String signMeteorq = sb.toString();

        // Output is "meteorq=orderId|signature", with no leading version field and no package
        // name, unlike the HTTP form.
        sb = new StringBuilder();
        sb.append("meteorq=");
        sb.append(signMeteorq);
        return sb.toString();
    }

    /**
     * 拼接UA中使用的meteorq
     *
     * @return 返回meteorq串
     */
    public static String creatUaMeteorq() {
        // Signs the same four fields as the RTMP form, but the output carries the package name
        // too.
        StringBuilder sb = new StringBuilder();
        sb.append(Constants.PROXY_ORDER_ID + "|");
        sb.append(Constants.DIANXIN_APP_ID + "|");
        sb.append(Constants.PROXY_PHONE + "|");
        sb.append(Constants.PROXY_ORDER_KEY);
        String pureMeteorq = sb.toString();

        sb = new StringBuilder();
        sb.append(Constants.PROXY_ORDER_ID + "|");
        sb.append(Constants.PROXY_PACKGE_NAME + "|");
        sb.append(Signer.sign(pureMeteorq, true));//签名操作
        String meteorq = sb.toString();
        Logger.debug("" + pureMeteorq);
        Logger.debug("" + meteorq);
        // The "Meteorq(...)" wrapper is the exact shape that switchUaString's pattern searches for
        // when replacing an earlier segment.
        return "Meteorq(" + meteorq + ")";
    }

    /**
     * 创建socks5认证用的用户名和密码
     *
     * @return
     */
    public static MeteorqTuple creatTupleEvent(String url) {
        // Username is orderId|package; password is the signature of orderId|orderKey|url, so the
        // password changes with every target url while the username does not.
        MeteorqTuple meteorqTuple = new MeteorqTuple();
        //创建username
        StringBuilder sb = new StringBuilder();
        sb.append(Constants.PROXY_ORDER_ID).append("|");
        sb.append(Constants.PROXY_PACKGE_NAME);
        meteorqTuple.username = sb.toString();
        //创建password
        sb = new StringBuilder();
        sb.append(Constants.PROXY_ORDER_ID).append("|");
        sb.append(Constants.PROXY_ORDER_KEY).append("|");
        sb.append(url);
        // getProxyResult returns -7 without touching the socket if either value is empty.
        meteorqTuple.password = Signer.sign(sb.toString(), true);//签名操作
        Logger.debug("" + meteorqTuple.username);
        Logger.debug("" + sb.toString() + "-" + meteorqTuple.password);
        return meteorqTuple;
    }

    /**
     * 建立普通的socket连接
     *
     * @param ip
     * @param port
     * @param timeOut
     * @return
     * @throws IOException
     */
    public static Socket getCommenSocket(String ip, int port, int timeOut) throws IOException {
        Logger.debug("");
        Logger.debug("不使用定向流量能力，返回普通socket");
        // The timeout is in milliseconds, and Socket.connect treats 0 as no timeout; the returned
        // socket is connected and belongs to the caller to close.
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(ip, port), timeOut);
        return socket;
    }

    /**
     * 进行sock5认证：先协商认证方式，再发送用户名和密码，并解析返回的订单信息
     *
     * @param sockBuffer   字节缓冲区
     * @param meteorqTuple 用户名和密码
     * @param is           输入流
     * @param os           输出流
     * @param trafficEvent 流量包对象
     * @return 认证结果码，用户名或密码为空时返回-7
     * @throws IOException 连接错误
     */
    public static int getProxyResult(byte[] sockBuffer, MeteorqTuple meteorqTuple, InputStream is, OutputStream os, TrafficEvent trafficEvent) throws IOException {
        // -7 is returned before any byte is written; handleStepResult reports that code as an
        // authentication failure.
        if (TextUtils.isEmpty(meteorqTuple.username) || TextUtils.isEmpty(meteorqTuple.password)) {
            return -7;
        } else {
            //发送认证方式协商
            sockBuffer[0] = SOCKET_STEP1_VER;
            sockBuffer[1] = SOCKET_STEP1_NMERTHODS;
            sockBuffer[2] = SOCKET_STEP1_MERTHODS;
            sockBuffer[0] = SOCKET_STEP1_VER;
            sockBuffer[1] = SOCKET_STEP1_NMERTHODS;
            sockBuffer[2] = SOCKET_STEP1_MERTHODS;
            // Writes the three greeting bytes 05 01 81.
            os.write(sockBuffer, 0, 3);
            os.flush();

            // Reads the two-byte method selection reply, [version][chosen method], into positions
            // 0 and 1.
            checkSocketIsOk(is, sockBuffer, 0, 2);//socket连接是否异常
            //判断服务端选择的认证方式
            switch (sockBuffer[1]) {
                // Only the private method 0x81 leads to the credential step. For any other choice
                // the method byte itself becomes the result; 0xFF ("no acceptable method") reads
                // as signed byte -1, which the handlers treat as failure.
                case SOCKET_STEP1_MERTHODS:
                    //发送用户
                    sockBuffer[0] = SOCKET_STEP2_VER;
                    // Frame layout is [01][ulen][username][plen][password]. The length byte is the
                    // char count and the copy takes that many UTF-8 bytes, which agree only when
                    // every char is ASCII.
                    sockBuffer[1] = (byte) meteorqTuple.username.length();//长度
                    System.arraycopy(meteorqTuple.username.getBytes("UTF-8"), 0, sockBuffer, 2, sockBuffer[1]);

                    //发送密码
                    int index = 1 + 1 + sockBuffer[1];
                    index++;
                    sockBuffer[index - 1] = (byte) meteorqTuple.password.length();//长度
                    System.arraycopy(meteorqTuple.password.getBytes("UTF-8"), 0, sockBuffer, index, sockBuffer[index - 1]);

                    os.write(sockBuffer, 0, index + sockBuffer[index - 1]);
                    os.flush();

                    // Reads a fixed 19-byte reply: [version][status][orderType][total 4
                    // bytes][used 4 bytes][balance 8 bytes], all little-endian; offsets 2, 3, 7
                    // and 11 plus 8 add up to 19.
                    checkSocketIsOk(is, sockBuffer, 0, 19);//socket连接是否异常
                    // Only statuses 0, -2 and -8 carry order figures; for other statuses the
                    // trafficEvent fields keep their earlier values.
                    if (sockBuffer[1] == 0 || sockBuffer[1] == -2 || sockBuffer[1] == -8) {
                        trafficEvent.orderType = sockBuffer[2];//订单类型
                        trafficEvent.totalKb = byteTuple2Kb(sockBuffer, 3, 4);//总流量
                        trafficEvent.usedKb = byteTuple2Kb(sockBuffer, 7, 4);//已经使用流量
                        trafficEvent.activeFlowBalance = getActiveFlowBalance(sockBuffer, 11, 8);
                    }
            }

            Logger.debug("getProxyResult-1-" + sockBuffer[1] + "-" + trafficEvent.toString());
            // The signed status byte becomes the result code: 0 for success, and negative values
            // match the cases in handleStepResult.
            return sockBuffer[1];
        }

    }

    /**
     * 进行代理连接结果的处理
     *
     * @param resultCode   结果码
     * @param sockBuffer   字节缓冲区
     * @param host         访问的地址
     * @param port         访问的端口
     * @param socket       通讯socket
     * @param trafficEvent 流量包对象
     * @return 通讯socket，连接失败时返回null
     * @throws IOException io异常
     */
    public static Socket handleStepResult(int resultCode, byte[] sockBuffer, String host, int port, Socket socket, TrafficEvent trafficEvent) throws IOException {
        //初始化几个参数
        boolean canConnectTarget = false;
        // Streams are taken before the switch, so the socket must already be connected and
        // authenticated.
        InputStream inStream = socket.getInputStream();
        OutputStream outStream = socket.getOutputStream();
        // Starts at -7, so a code outside 0 to -8 hits default and is reported with status -7,
        // leaving the message unchanged.
        int stepResultStatus = -7;//错误
        switch (resultCode) {
            case 0://成功
                trafficEvent.message = "";
                canConnectTarget = true;
                stepResultStatus = 0;
                break;
            case -1://失败
                trafficEvent.message = "";
                stepResultStatus = -1;
                break;
            case -2://失败
                trafficEvent.message = "代理失败：订单不可用";
                stepResultStatus = -2;
                break;
            case -3://失败
                trafficEvent.message = "";
                stepResultStatus = -3;
                break;
            case -4://失败
                trafficEvent.message = "";
                stepResultStatus = -4;
                break;
            case -5://失败
                trafficEvent.message = "";
                stepResultStatus = -5;
                break;
            case -6://失败
                trafficEvent.message = "";
                stepResultStatus = -6;
                break;
            case -7://失败
                trafficEvent.message = "代理失败：鉴权验证不通过";
                stepResultStatus = -7;
                break;
            case -8://失败
                trafficEvent.message = "";
                // For -8 the order is checked over HTTP first. A true result lets the connection
                // go ahead with status -8; otherwise the event is reported as -7 with the
                // authentication message.
                if (HttpClient.startCheckOrder()) {//查单
                    stepResultStatus = -8;
                    canConnectTarget = true;

                } else {//订单不可用
                    trafficEvent.message = "代理失败：鉴权验证不通过";
                    stepResultStatus = -7;
                }

                break;
            default:
                break;
        }
        if (canConnectTarget) {//如果已经可以进行连接请求，发送connect命令连接目标
            // CONNECT always uses address type 3, the domain-name form, so the host is sent as
            // text even when it is an IP literal.
            ConnectResult result = toConnectTarget(sockBuffer, 3, host, port, inStream, outStream);//按域名方式连接
            Logger.debug("handleStepResult-1-" + result.toString());
            if (result.reply == 0) {//顺利链接上
                canConnectTarget = true;
            } else {
                canConnectTarget = false;
            }

            //显示流量
            if (result.reply == 0) {
                TrafficLib.getInstance().showTraffic(stepResultStatus, trafficEvent);
                return socket;
            }
        }

        //显示流量
        Logger.debug("handleStepResult-2-" + canConnectTarget);
        // The failure path still calls showTraffic so the status reaches the UI. The socket is not
        // closed here; only the local reference is cleared, and the caller keeps its own.
        TrafficLib.getInstance().showTraffic(stepResultStatus, trafficEvent);
        socket = null;
        return socket;
    }

    /**
     * 进行代理连接结果的处理
     *
     * @param resultCode   结果码
     * @param sockBuffer   字节缓冲区
     * @param host         访问的地址
     * @param port         访问的端口
     * @param socket       通讯socket
     * @param trafficEvent 流量包对象
     * @return 通讯连接结果，连接失败时返回null
     * @throws IOException io异常
     */
    public static ConnectResult handleProxyResult(int resultCode, byte[] sockBuffer, String host, int port, Socket socket, TrafficEvent trafficEvent) throws IOException {
        //初始化几个参数
        boolean canConnectTarget = false;
        // Same code mapping, order check and CONNECT as handleStepResult. It returns the parsed
        // ConnectResult, with bound address and port, instead of the socket, and its log tags
        // reuse that method's names.
        InputStream inStream = socket.getInputStream();
        OutputStream outStream = socket.getOutputStream();
        int stepResultStatus = -7;//错误
        switch (resultCode) {
            case 0://成功
                trafficEvent.message = "";
                canConnectTarget = true;
                stepResultStatus = 0;
                break;
            case -1://失败
                trafficEvent.message = "";
                stepResultStatus = -1;
                break;
            case -2://失败
                trafficEvent.message = "代理失败：订单不可用";
                stepResultStatus = -2;
                break;
            case -3://失败
                trafficEvent.message = "";
                stepResultStatus = -3;
                break;
            case -4://失败
                trafficEvent.message = "";
                stepResultStatus = -4;
                break;
            case -5://失败
                trafficEvent.message = "";
                stepResultStatus = -5;
                break;
            case -6://失败
                trafficEvent.message = "";
                stepResultStatus = -6;
                break;
            case -7://失败
                trafficEvent.message = "代理失败：鉴权验证不通过";
                stepResultStatus = -7;
                break;
            case -8://失败
                trafficEvent.message = "";
                // A true order check lets a -8 code continue as a connectable state; false turns
                // it into -7.
                if (HttpClient.startCheckOrder()) {//查单
                    stepResultStatus = -8;
                    canConnectTarget = true;

                } else {//订单不可用
                    trafficEvent.message = "代理失败：鉴权验证不通过";
                    stepResultStatus = -7;
                }

                break;
            default:
                break;
        }
        if (canConnectTarget) {//如果已经可以进行连接请求，发送connect命令连接目标
            ConnectResult result = toConnectTarget(sockBuffer, 3, host, port, inStream, outStream);//按域名方式连接
            Logger.debug("handleStepResult-1-" + result.toString());
            if (result.reply == 0) {//顺利链接上
                canConnectTarget = true;
            } else {
                canConnectTarget = false;
            }
            //显示流量
            if (result.reply == 0) {//链接可以的情况下显示并返回结果
                TrafficLib.getInstance().showTraffic(stepResultStatus, trafficEvent);
                // The socket stays open and stays with the caller; only the reply data is
                // returned.
                return result;
            }
        }

        //显示流量
        Logger.debug("handleStepResult-2-" + canConnectTarget);
        TrafficLib.getInstance().showTraffic(stepResultStatus, trafficEvent);
        // null signals failure after the status has already been reported; the socket is left
        // open.
        return null;
    }

    /**
     * must socket != null and socket connected
     * 发送sock5连接请求到目标地址
     *
     * @param sockBuffer buffer
     * @param cmd        地址类型
     * @param host       Target address
     * @param port       Target port
     * @param is         InputStream inputStream
     * @param os         OutputStream outputStream
     * @return
     * @throws IOException
     */
    public static ConnectResult toConnectTarget(byte[] sockBuffer, int cmd, String host, int port, InputStream is, OutputStream os) throws IOException {
        // Request frame is [05][01 CONNECT][00][address type][address][port high][port low]; the
        // parameter named cmd is the address type, not the SOCKS command.
        sockBuffer[0] = 0x05;// Version 5
        sockBuffer[1] = 0x01;//指ConnectRequest
        sockBuffer[2] = 0x00;//Reserved: 0x00
        int index;
        switch (cmd) {
            // Types 1 and 3 go through the same branch, which writes a length byte and then the
            // UTF-8 host. Example: host "a.b" gives 03 03 'a' '.' 'b' from position 3.
            case 0x01:
            case 0x03:
                sockBuffer[3] = (byte) cmd;
                index = 3 + 1;
                byte[] bhost = host.getBytes("UTF-8");
                sockBuffer[index] = (byte) bhost.length;//地址长度
                index++;
                System.arraycopy(bhost, 0, sockBuffer, index, sockBuffer[index - 1]);//地址内容
                index += sockBuffer[index - 1];
                break;
            // Any other type writes no address bytes, so the port follows straight after the type
            // byte.
            default:
                sockBuffer[3] = (byte) cmd;
                index = 3 + 1;
                break;
        }
        //连接目标端口
        sockBuffer[index] = (byte) (port >> 8);//高8位
        index++;
        sockBuffer[index] = (byte) (port & 0xff);//低8位
        os.write(sockBuffer, 0, index + 1);//传入远端

        os.flush();
        // Reads the reply header [version][reply][reserved][address type]; reply 0 means success
        // in RFC 1928.
        checkSocketIsOk(is, sockBuffer, 0, 4);//socket连接是否异常

        ConnectResult result = new ConnectResult();
        result.reply = sockBuffer[1];
        result.addressType = sockBuffer[3];
        // The bound address and port are read only on success. On failure the remaining reply
        // bytes stay unread and only reply and addressType are set.
        if (sockBuffer[1] == 0) {//响应成功，解析绑定的地址和端口
            switch (result.addressType) {
                case 0x01:// IP V4 address
                    checkSocketIsOk(is, sockBuffer, 0, 4);//socket连接是否异常
                    result.address = byteTuple2Ip4(sockBuffer, 0, 4);
                    break;
                case 0x03:// DOMAINNAME: 首字节为域名长度
                    checkSocketIsOk(is, sockBuffer, 0, 1);//socket连接是否异常
                    // Masking gives a length of 0 to 255; the check ensures that many bytes fit
                    // after position 0 of the buffer.
                    int domainLength = sockBuffer[0] & 0xFF;
                    if (domainLength > sockBuffer.length - 1) {
                        throw new IOException("socks5返回的域名长度无效");
                    }
                    checkSocketIsOk(is, sockBuffer, 1, domainLength);//socket连接是否异常
                    result.address = new String(sockBuffer, 1, domainLength, "UTF-8");
                    break;
                case 0x04:// IP V6 address
                    checkSocketIsOk(is, sockBuffer, 0, 16);//socket连接是否异常
                    result.address = byteTuple2Ip6(sockBuffer, 0, 16);
                    break;
            }
            // BND.PORT is the last two bytes, read into positions 0 and 1 and decoded big-endian;
            // this overwrites address bytes that were already converted.
            checkSocketIsOk(is, sockBuffer, 0, 2);//socket连接是否异常
            Logger.debug("toConnectTarget-2-" + result.addressType);
            result.port = byte2Port(sockBuffer, 0, 2);
            Logger.debug("toConnectTarget-3-" + result.toString());
        }
        return result;
    }

    /**
     * 从socket读取数据，读不到数据时视为连接断开
     *
     * @param is
     * @param sockBuffer
     * @param off
     * @param len
     * @throws IOException
     */
    private static void checkSocketIsOk(InputStream is, byte[] sockBuffer, int off, int len) throws IOException {
        // Repeats reads until exactly len bytes have arrived. If the stream ends first, read
        // returns -1 and an IOException is thrown. A zero-length request also throws, because read
        // then returns 0.
        int events = is.read(sockBuffer, off, len);
        while (events > 0 && events < len) {//分段到达时读满len个字节
            off += events;
            len -= events;
            events = is.read(sockBuffer, off, len);
        }
        for (int i = 0; i < sockBuffer.length; i++) {
            if (sockBuffer[i] != 0x00) {
            }
        }
        if (events <= 0) {//相当于socket关闭了
            throw new IOException("socks5认证过程突然断开");
        }
    }

    /**
     * 字节转换成数字（低位在前，高位在后）
     *
     * @param sockBuffer
     * @param off
     * @param length
     * @return 转换失败返回0
     */
    private static long getActiveFlowBalance(byte[] sockBuffer, int off, int length) {
        // Little-endian: the byte at off is the lowest. E.g. 10 27 00 00 00 00 00 00 gives 0x2710
        // = 10000. The value is widened to long before shifting so shifts up to 56 keep their
        // bits.
        long returnBalance = 0;
        for (int i = off; i < off + length; i++) {
            try {
                //转成无符号的int
                byte tmpByte = sockBuffer[i];
                int tmp = tmpByte & 0xFF;
                int lenInTuple = (i - off);
                //越靠后的字节位数越高
                int moveBitCounts = (lenInTuple) * 8;//每个字节占8比特
                if (lenInTuple <= 0) {
                    returnBalance = returnBalance | tmp;
                } else {
                    long tmp2 = (long) tmp << moveBitCounts;
                    returnBalance = returnBalance | tmp2;
                }

            } catch (Exception ex) {
                returnBalance = 0;
                Logger.error("字节数组转换成功数字（低位在前，高位在后）失败-" + ex);
                break;
            }
        }
        return returnBalance;
    }

    /**
     * 字节转换成数字（低位在前，高位在后）
     *
     * @return 转换失败返回0
     */
    private static int byteTuple2Kb(byte[] sockBuffer, int off, int length) {
        // Same little-endian rule for up to 4 bytes, e.g. 00 04 00 00 gives 1024; a top byte of
        // 0x80 or more makes the int negative.
        int returnBalance = 0;
        for (int i = off; i < off + length; i++) {
            try {
                //转成无符号的int
                byte tmpByte = sockBuffer[i];
                int tmp = tmpByte & 0xFF;
                int lenInTuple = (i - off);
                //越靠后的字节位数越高
                int moveBitCounts = (lenInTuple) * 8;//每个字节占8比特
                if (lenInTuple <= 0) {
                    returnBalance = returnBalance | tmp;
                } else {
                    int tmp2 = tmp << moveBitCounts;
                    returnBalance = returnBalance | tmp2;
                }
            } catch (Exception ex) {
                returnBalance = 0;
                Logger.error("字节数组转换成功数字（低位在前，高位在后）失败-" + ex);
                break;
            }
        }
        return returnBalance;
    }

    /**
     * 字节转换成数字（低位在后，高位在前）
     *
     * @return 转换失败返回0
     */
    public static int byte2Port(byte[] bytes, int off, int length) {
        // Big-endian: the shift is counted from array index 0 (length - i - 1), and
        // toConnectTarget passes off 0. E.g. 1F 90 gives 8080.
        int result = 0;
        for (int i = off; i < off + length; i++) {
            try {
                byte tmpByte = bytes[i];
                int tmp = tmpByte & 0xFF;
                int moveBitCounts = (length - i - 1) * 8;//每个字节占8比特
                if ((length - i - 1) <= 0) {
                    result = result | tmp;
                } else {
                    result = result | tmp << (moveBitCounts);
                }
            } catch (Exception ex) {
                result = 0;
                Logger.error("字节数组转换成功数字（低位在后，高位在前）失败-" + ex);
                break;
            }
        }
        return result;
    }

    /**
     * 字节转换成ip6
     *
     * @return 失败返回空字符串
     */
    public static String byteTuple2Ip6(byte[] bytes, int off, int length) {
        // The 16 bytes become 32 hex chars. Each colon goes at i plus the number already inserted
        // (4, 9, 14, ...), giving 7 colons and zero-padded groups such as
        // 0000:0000:0000:0000:0000:0000:0000:0001, with no "::" shortening.
        String ip = "";
        int tmpInt = 0;
        try {
            if (length == 16) {
                StringBuilder tmp = new StringBuilder(byte216String(bytes, off, length));
                for (int i = 4; i < 16 * 2; i += 4) {
                    tmp.insert(i + (tmpInt++), ":");//每4个十六进制字符插入一个冒号
                }
                return tmp.toString();
            }
        } catch (Exception e) {
            Logger.error(e + "");
        }
        return ip;
    }

    /**
     * 字节转换成ip地址
     *
     * @return
     */
    public static String byteTuple2Ip4(byte[] bytes, int off, int length) {
        // This placeholder is returned when length is not 4 or the range runs past the array.
        String ip = "-1.-1.-1.-1";
        try {
            if (length == 4) {
                StringBuilder tmp = new StringBuilder("");
                for (int i = off; i < off + length; i++) {
                    tmp.append(bytes[i] & 0xFF);
                    if (i < off + length - 1) {
                        tmp.append(".");
                    }
                }
                return tmp.toString();
            }
        } catch (Exception e) {
            Logger.error(e + "");
        }
        return ip;
    }

    /**
     * 十六进制的byte转换字符串
     *
     * @return 返回字节转换字符串的结果
     */
    public static String byte216String(byte[] sourceData, int start, int length) {
        // Two chars per byte, high nibble first, e.g. 0x0A gives "0a"; a range past the array end
        // is caught and gives "".
        if (sourceData == null)
            return null;
        try {
            StringBuilder stringBuilder = new StringBuilder(length + length);
            for (int i = start; i < start + length; i++)
                stringBuilder.append(HEX_DIGITS[(sourceData[i] >> 4) & 0x0F])
                        .append(HEX_DIGITS[sourceData[i] & 0x0F]);
            return stringBuilder.toString();
        } catch (Exception e) {
            Logger.error("转换成十六进制字符串失败-" + e);
        }
        return "";
    }

    /**
     * 替换UA中匹配到的片段，失败就追加在末尾
     *
     * @param oldUa
     * @param newSegment
     * @return
     */
    public static String switchUaString(String oldUa, String newSegment) {
        Logger.debug("switchUaString-1-旧的UA字符串是：" + oldUa);
        if (!TextUtils.isEmpty(oldUa)) {
            try {
                // Matches "Meteorq(" up to the first ")", the shape made by creatUaMeteorq; the
                // signed part of the segment is assumed to hold no ")".
                Pattern p = Pattern.compile("Meteorq\\([^)]*\\)");
                StringBuffer buffer = new StringBuffer();
                Matcher m = p.matcher(oldUa);
                Logger.debug("switchUaString-2-");
                // Only the first match is replaced. Matcher.appendReplacement reads '$' and '\' in
                // newSegment as group references or escapes; a bad reference throws into the
                // catch, which then appends instead.
                if (m.find()) {
                    m.appendReplacement(buffer, newSegment);
                    m.appendTail(buffer);
                    return buffer.toString();
                } else {
                    // With no earlier segment, the new one is appended after a single space.
                    newSegment = oldUa + " " + newSegment;
                    Logger.debug("switchUaString-3-" + newSegment);
                }
            } catch (Exception e) {
                Logger.error(e + "");
                newSegment = oldUa + " " + newSegment;
            }
        }
        // A null or empty oldUa returns newSegment unchanged.
        Logger.debug("switchUaString-4-" + newSegment);
        return newSegment;
    }

    /**
     * 判断是否需要走代理
     *
     * @return
     */
    public static boolean checkNeedProxy() {
        // The forced mode returns true without checking the network type or the proxy address.
        if (Constants.CONNECT_MODLE_WIFI) {//如果强制使用wifi模式
            return true;
        }
        // Otherwise the proxy is used only on a mobile network with a non-empty proxy address.
        return NetworkUtils.isMobileNetwork(TrafficLib.mContext) && checkProxyAdrressCanUse();
    }

    /**
     * 检查代理地址是否可用
     *
     * @return
     */
    public static boolean checkProxyAdrressCanUse() {
        return !TextUtils.isEmpty(Constants.PROXY_ADDRESS);
    }

}
