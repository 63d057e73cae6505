/*
 * Holds one server answer as three plain fields, read and written through accessors with no
 * checks. T types the payload in dates, so one envelope serves every answer shape, and each field
 * stays null until set.
 */
package com.minebex.jiu_minebex.bean;

/**
 * 接口返回的通用结构: status ("1001" 为成功), message, dates
 */
public class BaseBean<T> {
    private String status;
    private String message;
    private T dates;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getDates() {
        return dates;
    }

    public void setDates(T dates) {
        this.dates = dates;
    }
}
