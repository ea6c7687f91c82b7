/*
 * Wraps a pushed order message under the single field extrasKey.
 */
package com.melvorix.driver.bean;

public class PickOrderJpushBean {

    public JumpPickOrderJpushBean extrasKey;
}
