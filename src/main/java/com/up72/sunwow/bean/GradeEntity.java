/*
 * Plain holder for one grade with its id, name and a course id, all strings with direct getters
 * and setters.
 */
package com.up72.sunwow.bean;

/**
 * 年级（选择年级时保存其课程）
 */
public class GradeEntity {

    private String id;
    private String name;
    private String courseId;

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

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
