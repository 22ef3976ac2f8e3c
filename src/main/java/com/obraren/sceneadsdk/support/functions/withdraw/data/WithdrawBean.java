/*
 * Withdrawal response that holds only a message string, with a plain getter and setter.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.data;

/**
 * 提现应答
 */
public class WithdrawBean {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
