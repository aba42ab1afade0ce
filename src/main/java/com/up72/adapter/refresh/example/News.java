/*
 * Sample entity mapped to a table by its annotations. The no-argument constructor lets
 * reflection-based readers create instances, and a null or zero id counts as not yet saved.
 */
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
