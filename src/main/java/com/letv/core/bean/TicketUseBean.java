/*
 * Holds the code and message of a ticket-use answer. code reads 0 and msg reads null until set, so
 * 0 alone does not show that a reply was stored.
 */
package com.letv.core.bean;

/**
 * The answer to using a movie ticket.
 */
public class TicketUseBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
