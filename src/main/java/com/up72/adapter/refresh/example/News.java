package com.up72.adapter.refresh.example;

import com.up72.sqlite.annotation.Column;
import com.up72.sqlite.annotation.ID;

/**
 * 示例实体, 既存入数据库也从 TestServer/userAction 读取
 */
public class News {

    @ID
    private Integer id;
    @Column
    private String bid;
    @Column
    private String name;
    @Column
    private String sex;
    @Column
    private Boolean vip;

    public News() {
    }

    public News(int id, String bid, String name, String sex, boolean vip) {
        this.id = id;
        this.bid = bid;
        this.name = name;
        this.sex = sex;
        this.vip = vip;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Boolean getVip() {
        return vip;
    }

    public void setVip(Boolean vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        return "News{id=" + id + ", bid='" + bid + "', name='" + name + "', sex='" + sex + "', vip=" + vip + "}";
    }
}
