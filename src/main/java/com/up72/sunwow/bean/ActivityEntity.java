/*
 * Plain holder for one activity-center entry with its id, name and image path. ActionCenterAdapter
 * shows the name and loads the image from the host address joined with imgPath.
 */
package com.up72.sunwow.bean;

/**
 * 活动
 */
public class ActivityEntity {

    private String id;
    private String name;
    private String imgPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
