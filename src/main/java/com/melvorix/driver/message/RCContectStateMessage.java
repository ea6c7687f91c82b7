/*
 * Holds a single state string in a final field, fixed at construction.
 */
package com.melvorix.driver.message;

/**
 * 刷新融云链接状态
 */

public class RCContectStateMessage {

    public final String state;

    public RCContectStateMessage(String state) {
        this.state = state;
    }
}
