/*
 * Callback interface with a single no-argument click method to implement.
 */
package com.melvorix.driver.inter_face;

public interface DialogConfirmBtnClick{
    public abstract void click();
}
