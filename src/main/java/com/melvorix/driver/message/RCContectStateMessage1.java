/*
 * Holds a single state string in a final field, fixed at construction.
 */
package com.melvorix.driver.message;

public class RCContectStateMessage1 {

    public final String state;

    public RCContectStateMessage1(String state) {
        this.state = state;
    }
}
