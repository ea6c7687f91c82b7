package com.melvorix.driver.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidubce.auth.DefaultBceCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.model.BosProgressCallback;
import com.baidubce.services.bos.model.PutObjectRequest;

import java.io.File;

/**
 * Uploads one picture to the object store (BOS) off the main thread and reports to the caller's
 * Handler: what 0 with obj = the object's URL (String) when stored, what 1 with obj = the percent
 * sent (Integer) while sending, what 2 when the upload failed. arg1 carries the slot given to
 * init. One instance may be init-ed and started several times: each upLoadImage() takes the values
 * of the last init.
 */
public class BosUpLoadImageUtil {
    /**
     * The object store. Path-style: an object is at endpoint + "/v1/" + bucket + "/" + key. The
     * start and the tests point it at the backend stand-in.
     */
    public static String endpoint = "http://bj.bcebos.com";
    public static String accessKeyId = "driver-app";
    public static String secretAccessKey = "driver-app";

    private Handler handler;
    private int slot;
    private File file;
    private String objectKey;
    private Context context;
    private String bucketName;

    public void init(Handler handler, int slot, File file, String objectKey, Context context, String bucketName) {
        this.handler = handler;
        this.slot = slot;
        this.file = file;
        this.objectKey = objectKey;
        this.context = context;
        this.bucketName = bucketName;
    }

    public void upLoadImage() {
        final Handler handler = this.handler;
        final int slot = this.slot;
        final File file = this.file;
        final String bucketName = this.bucketName;
        if (handler == null) {
            return;
        }
        // The store keeps "/a/b" and "a/b" as the same object, so the key is used without a
        // leading slash.
        String key = objectKey == null ? "" : objectKey;
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        final String finalKey = key;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (file == null || !file.isFile() || finalKey.isEmpty() || bucketName == null) {
                    send(handler, 2, slot, null);
                    return;
                }
                BosClient client = null;
                try {
                    BosClientConfiguration config = new BosClientConfiguration();
                    config.setCredentials(new DefaultBceCredentials(accessKeyId, secretAccessKey));
                    config.setEndpoint(endpoint);
                    config.setPathStyleAccessEnable(true);
                    client = new BosClient(config);
                    PutObjectRequest request = new PutObjectRequest(bucketName, finalKey, file);
                    request.setProgressCallback(new BosProgressCallback<Object>() {
                        private int lastPercent = -1;

                        @Override
                        public void onProgress(long currentSize, long totalSize, Object data) {
                            int percent = totalSize <= 0 ? 100 : (int) (currentSize * 100 / totalSize);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                send(handler, 1, slot, percent);
                            }
                        }
                    });
                    client.putObject(request);
                    send(handler, 0, slot, objectUrl(bucketName, finalKey));
                } catch (Exception e) {
                    e.printStackTrace();
                    send(handler, 2, slot, null);
                } finally {
                    if (client != null) {
                        client.shutdown();
                    }
                }
            }
        }).start();
    }

    private static String objectUrl(String bucketName, String key) {
        String base = endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
        return base + "/v1/" + bucketName + "/" + key;
    }

    /**
     * Wraps target so that it gets an upload's messages only while that upload is the latest one
     * started for its slot; serials holds, per slot, the number of the latest upload.
     */
    public static Handler latestOnly(final Handler target, final int[] serials, final int slot) {
        final int serial = ++serials[slot];
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (serial == serials[slot]) {
                    target.handleMessage(msg);
                }
            }
        };
    }

    private static void send(Handler handler, int what, int slot, Object obj) {
        Message message = handler.obtainMessage(what, obj);
        message.arg1 = slot;
        handler.sendMessage(message);
    }
}
