// Stand-in for FileProvider7 (com.zhy.base.fileprovider.FileProvider7): a file's Uri to hand to other
// apps. From API 24 it comes from the support library's FileProvider under the authority
// "<package>.android7.fileprovider" (declared in the manifest); before that it is a file:// Uri.
package com.zhy.base.fileprovider;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileProvider7 {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".android7.fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
