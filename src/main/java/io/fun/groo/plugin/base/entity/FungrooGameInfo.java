/*
 * Plain holder for one payment request from the game: order, player, server, role and product
 * fields plus an amount and an order signature. It has no checks and no defaults, so every String
 * is null and amount 0 until its setter runs, and toString prints all twelve fields.
 */
package io.fun.groo.plugin.base.entity;

/**
 * What the game sends with a payment.
 */
public class FungrooGameInfo {
    /**
     * Set by the game; nothing here checks that it is present or unique.
     */
    private String cpOrderId;
    /**
     * Carried as a plain string; nothing in this class reads it.
     */
    private String ext;
    /**
     * An int, so it holds whole numbers only; it is 0 until setAmount runs.
     */
    private int amount;
    /**
     * uid, serverId and roleId are kept as strings, not numbers.
     */
    private String uid;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Stored like any other field, with no check of its form.
     */
    private String orderSign;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    /**
     * Includes orderSign and uid, so logging the object writes them out in full.
     */
    @Override
    public String toString() {
        return "FungrooGameInfo{cpOrderId=" + cpOrderId
                + ", ext=" + ext
                + ", amount=" + amount
                + ", uid=" + uid
                + ", serverId=" + serverId
                + ", serverName=" + serverName
                + ", roleId=" + roleId
                + ", roleName=" + roleName
                + ", productId=" + productId
                + ", productName=" + productName
                + ", productDesc=" + productDesc
                + ", orderSign=" + orderSign
                + "}";
    }
}
