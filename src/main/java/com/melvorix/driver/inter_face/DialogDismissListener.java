/*
 * Callback that AlertDialogNoTitleDoubleBtnUtil calls when its dialog is dismissed without a
 * confirm click.
 */
package com.melvorix.driver.inter_face;

public interface DialogDismissListener{
    public abstract void ondismissListener();
}
