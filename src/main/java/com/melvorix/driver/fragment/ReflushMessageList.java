/*
 * Declares an empty class with no fields or methods.
 */
package com.melvorix.driver.fragment;

public class ReflushMessageList {
}
