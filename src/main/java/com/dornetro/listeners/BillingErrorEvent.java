package com.dornetro.listeners;

/**
 * Posted by BillingManager when the billing client reports an error, with its message and code.
 */
public class BillingErrorEvent {
    private final String errorMessage;
    private final int errorCode;

    public BillingErrorEvent(String errorMessage, int errorCode) {
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
