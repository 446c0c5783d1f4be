/*
 * Plain holder for one purchase request: role and server details, goods id and name, a count and a
 * money amount. DoHandle.pay reads only the goods id and money from it before handing the whole
 * object to child_pay.
 */
package com.mellerel.common.bean;

public class MellerelPay {
    private String role_id;
    /**
     * Kept as text, unlike GameInfor's int money, and copied unchanged into the pay JSON, so no
     * number format is checked here.
     */
    private String money;
    private String good_name;
    private int count;
    private String good_id;
    private String role_level;
    private String role_name;
    private String service_id;
    private String service_name;

    public String getRole_id() { return role_id; }
    public void setRole_id(String role_id) { this.role_id = role_id; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public String getGood_name() { return good_name; }
    public void setGood_name(String good_name) { this.good_name = good_name; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public String getGood_id() { return good_id; }
    public void setGood_id(String good_id) { this.good_id = good_id; }
    public String getRole_level() { return role_level; }
    public void setRole_level(String role_level) { this.role_level = role_level; }
    public String getRole_name() { return role_name; }
    public void setRole_name(String role_name) { this.role_name = role_name; }
    public String getService_id() { return service_id; }
    public void setService_id(String service_id) { this.service_id = service_id; }
    public String getService_name() { return service_name; }
    public void setService_name(String service_name) { this.service_name = service_name; }
}
