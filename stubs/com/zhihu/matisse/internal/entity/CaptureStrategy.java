// Stand-in for Matisse's com.zhihu.matisse.internal.entity.CaptureStrategy: where a photo taken from
// the picker is saved (the shared Pictures folder when public, else the app's own external Pictures
// folder) and the FileProvider authority that hands its Uri to the camera.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
