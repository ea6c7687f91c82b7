/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.melvorix.driver.message;

public class CancleServiceOrderMessage {
}
