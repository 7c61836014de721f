package com.bridevan.sdk.verify;

/**
 * The FD verification server's answer to a channel login: the FD user id, user name and token.
 */
public class UToken {

    private boolean suc;
    private int userID;
    private String username;
    private String token;

    /** A failed verification. */
    public UToken() {
    }

    public UToken(int userID, String username, String token) {
        this.suc = true;
        this.userID = userID;
        this.username = username;
        this.token = token;
    }

    public boolean isSuc() {
        return suc;
    }

    public int getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
