/*
 * Callback interface with one method that receives an integer progress value.
 */
package com.melvorix.driver.inter_face;

//进度监听器
public interface ProgressListener {
    void onProgress(int progress);
}
