/*
 * Plain holder for one course with its id, its name, and total and finished counts as strings. The
 * bare accessors do not check that finishedCount stays at or below totalCount.
 */
package com.up72.sunwow.bean;

/**
 * 课程
 */
public class CourseEntity {

    private String id;
    private String name;
    private String totalCount;
    private String finishedCount;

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

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(String finishedCount) {
        this.finishedCount = finishedCount;
    }
}
