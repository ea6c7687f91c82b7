/*
 * Carries a token together with a random key, both as strings.
 */
package com.melvorix.driver.bean;

public class AuthinfoBean {
    public String randomKey;
    public String token;
}
