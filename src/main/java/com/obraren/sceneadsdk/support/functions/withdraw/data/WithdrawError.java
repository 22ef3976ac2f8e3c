/*
 * Withdrawal error pairing an int code with a message, both set once by the constructor and final
 * after that.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.data;

public class WithdrawError {

    private final int code;
    private final String message;

    public WithdrawError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
