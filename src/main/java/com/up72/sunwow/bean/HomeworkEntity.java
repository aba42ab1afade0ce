/*
 * Homework record with an int id and six text fields. It is Serializable so the homework screens
 * can read it from intent extras under "data". HomeworkDemandActivity reads the title, deadline
 * and demand, while HomeworkDetailActivity reads the title, create date, score and status.
 */
package com.up72.sunwow.bean;

import java.io.Serializable;

/**
 * 家庭作业
 */
public class HomeworkEntity implements Serializable {

    /**
     * The fixed serialVersionUID keeps the stream version from being recomputed from the class
     * shape when fields change.
     */
    private static final long serialVersionUID = 1L;

    private int customerHomeworkId;
    private String title;
    private String demand;
    private String deadlineDate;
    private String createDate;
    private String scoreGrade;
    private String status;

    public int getCustomerHomeworkId() {
        return customerHomeworkId;
    }

    public void setCustomerHomeworkId(int customerHomeworkId) {
        this.customerHomeworkId = customerHomeworkId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDemand() {
        return demand;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }

    public String getDeadlineDate() {
        return deadlineDate;
    }

    public void setDeadlineDate(String deadlineDate) {
        this.deadlineDate = deadlineDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getScoreGrade() {
        return scoreGrade;
    }

    public void setScoreGrade(String scoreGrade) {
        this.scoreGrade = scoreGrade;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
