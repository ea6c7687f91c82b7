// Stand-in for OkGo 3.x com.lzy.okgo.model.Progress: how far a download has got, in bytes.
// totalSize is -1 when the server gave no length.
package com.lzy.okgo.model;

public class Progress {

    public long currentSize;
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
