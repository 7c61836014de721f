/*
 * Role data that FDUser.submitExtraData passes unchanged to the channel's user plug-in. The game
 * fills it through the setters, and the plug-in decides which fields to read.
 */
package com.bridevan.sdk;

/**
 * Role data reported to the channel. Data types: 2 create role, 3 enter game, 4 level up, 103 exit.
 */
public class UserExtraData {

    /**
     * Should be one of the type codes listed above, but nothing here checks the value, so an
     * unlisted code passes through as it is.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * A String here, while PayParams keeps the role level as an int, so a game reporting to both
     * must convert the level.
     */
    private String roleLevel;
    /**
     * An int here, while PayParams holds the server id as a String.
     */
    private int serverID;
    private String serverName;
    private String unionName;
    private int moneyNum;
    private int vipLv;
    private long createTime;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setVipLv(int vipLv) {
        this.vipLv = vipLv;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
