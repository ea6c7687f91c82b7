/*
 * Holds one order id in a final field, so it cannot change after construction.
 */
package com.melvorix.driver.message;

public class NoAcceptOrderMessage {

    public final String orderId;

    public NoAcceptOrderMessage(String orderId) {
        this.orderId = orderId;
    }
}
