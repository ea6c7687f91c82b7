/*
 * Stores and reads back text under a key as one UTF-8 file per key, named "cache_" plus the key,
 * in the app's cache directory. The lazily created singleton holds no state of its own, so
 * saveCache and getCache can be called in any order, and reading a key never written gives "". I/O
 * errors are printed and swallowed, never thrown to the caller.
 */
package com.melvorix.driver.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Keeps the last good server reply of a list (countries, languages) as a file in the cache
 * directory, so the screen can still fill itself when the next request fails.
 */
public class CacheUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Created on first getInstance; the synchronized getter keeps two threads from each making
     * one.
     */
    private static CacheUtil instance;

    private CacheUtil() {
    }

    public static synchronized CacheUtil getInstance() {
        if (instance == null) {
            instance = new CacheUtil();
        }
        return instance;
    }

    public void saveCache(Context context, String key, String value) {
        // A null value leaves any earlier file untouched, so the last good reply stays readable.
        if (value == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates the file, so a save replaces the old text rather than
            // appending to it.
            out = new FileOutputStream(file(context, key));
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * The saved text, or "" when nothing was saved under key.
     */
    public String getCache(Context context, String key) {
        File file = file(context, key);
        if (!file.exists()) {
            return "";
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            // Decoded only after the whole file is read, so a multi-byte UTF-8 character split
            // across two 4096-byte reads stays intact.
            return new String(bytes.toByteArray(), UTF8);
        } catch (IOException e) {
            e.printStackTrace();
            // A read error gives "" just like a missing file, so callers cannot tell the two
            // apart.
            return "";
        } finally {
            close(in);
        }
    }

    private File file(Context context, String key) {
        return new File(context.getCacheDir(), "cache_" + key);
    }

    private void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
