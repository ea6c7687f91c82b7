/*
 * Holds one headUrl string, set from the constructor's single argument.
 */
package com.melvorix.driver.message;

public class ChangeHeadMessageEvent {
    public ChangeHeadMessageEvent(String hearUrl){
        this.headUrl = hearUrl;
    }
    public String headUrl;
}
