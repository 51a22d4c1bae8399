/*
 * Stores the player's balance, vip, level, party, role id, role name and server name as fixed
 * strings. It has no getters, and VivoSign does not read it when signing.
 */
package com.support.module.vivo.bean;

/**
 * The player's role, as an order carries it.
 */
public class RoleInfoBean {
    private final String balance;
    private final String vip;
    private final String level;
    private final String party;
    private final String roleId;
    private final String roleName;
    private final String serverName;

    public RoleInfoBean(String balance, String vip, String level, String party, String roleId, String roleName, String serverName) {
        this.balance = balance;
        this.vip = vip;
        this.level = level;
        this.party = party;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverName = serverName;
    }
}
