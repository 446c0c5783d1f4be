// Stand-in for the channel SDK, a sign-in and billing service not rebuilt here.
package com.tygrm.sdk.bean;

public class TYRPayGameParams {
    private String roleid;
    private String cporder_sn;
    private String amount;
    private String product_name;
    private int buyNum;
    private int coinNum;
    private String product_id;
    private String product_des;
    private String roleLevel;
    private String rolename;
    private String serverId;
    private String serverName;
    private String vip;

    public void setRoleid(String roleid) { this.roleid = roleid; }
    public void setCporder_sn(String cporder_sn) { this.cporder_sn = cporder_sn; }
    public void setAmount(String amount) { this.amount = amount; }
    public void setProduct_name(String product_name) { this.product_name = product_name; }
    public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
    public void setCoinNum(int coinNum) { this.coinNum = coinNum; }
    public void setProduct_id(String product_id) { this.product_id = product_id; }
    public void setProduct_des(String product_des) { this.product_des = product_des; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setRolename(String rolename) { this.rolename = rolename; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setVip(String vip) { this.vip = vip; }
}
