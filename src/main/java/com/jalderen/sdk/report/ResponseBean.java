package com.jalderen.sdk.report;

/**
 * The report server's answer: a message and the code that names a ResponseCode.
 */
public class ResponseBean {
    private String msg;
    private String code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
