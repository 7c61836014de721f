// Stand-in for the FD channel servers (fd.example) that com.bridevan.sdk talks to: the account verification
// that turns a GuoPan login (game_uin, token) into an FD user id, name and token, and the order server that
// numbers the orders of verified users.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class ChannelServer {
    /** FD user ids by GuoPan uin, numbered as users first verify. */
    private static final Map<String, Integer> USERS = new HashMap<>();
    /** Orders by id: the order request's body. */
    private static final Map<String, String> ORDERS = new HashMap<>();

    private ChannelServer() {
    }

    static void register() {
        StandInServer.route("fd.example", "/user/verifyAccount", ChannelServer::verify);
        StandInServer.route("fd.example", "/pay/getOrderID", ChannelServer::order);
    }

    private static synchronized StandInServer.Response verify(StandInServer.Request r) throws Exception {
        String uin = r.param("game_uin");
        String token = r.param("token");
        JSONObject answer = new JSONObject();
        if (uin == null || uin.isEmpty() || token == null || token.isEmpty()) {
            return StandInServer.Response.json(answer.put("state", 0).toString());
        }
        Integer userID = USERS.get(uin);
        if (userID == null) {
            userID = 100 + USERS.size() + 1;
            USERS.put(uin, userID);
        }
        answer.put("state", 1).put("userID", userID).put("username", "gp_" + uin)
                .put("token", "fd" + Integer.toHexString((uin + ":" + token + ":" + r.param("appID")).hashCode()));
        return StandInServer.Response.json(answer.toString());
    }

    private static synchronized StandInServer.Response order(StandInServer.Request r) throws Exception {
        JSONObject answer = new JSONObject();
        if (!USERS.containsValue(Integer.valueOf(r.param("userID")))) {
            return StandInServer.Response.json(answer.put("state", 0).toString());
        }
        String orderID = (System.currentTimeMillis() / 1000) + String.format("%04d", ORDERS.size() + 1);
        ORDERS.put(orderID, r.text());
        return StandInServer.Response.json(answer.put("state", 1).put("orderID", orderID).toString());
    }
}
