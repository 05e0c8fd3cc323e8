package com.vallanex.scgc.pojo;

/**
 * A VIP price plan from viptype/query: {id, name, money, remark1, info}. money and remark1 (the
 * struck-through old price) are prices as strings.
 */
public class VipType {
    private int id;
    private String name;
    private String money;
    private String remark1;
    private String info;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getRemark1() {
        return remark1;
    }

    public String getInfo() {
        return info;
    }
}
