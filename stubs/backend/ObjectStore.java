// Part of the travel service's backend stand-in (see BackendStandIn): the object store the app uploads
// photos to (utils.BosUpLoadImageUtil). Path-style, as the BOS SDK sends it to a custom endpoint:
// PUT /<bucket>/<key> (or /v1/<bucket>/<key>) stores the bytes under any auth header, and GET of the
// same path serves them back. A GET for a name with an image size suffix ("key@h_150", as
// AppUtil.getThumbnailUrl makes) serves the stored object itself.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

final class ObjectStore {
    private final Map<String, byte[]> objects = new LinkedHashMap<>();

    /** Every PUT, every GET under /v1/, and a GET whose path names a stored object. */
    boolean handles(String method, String rawPath) {
        return method.equals("PUT") || (method.equals("GET") && (rawPath.startsWith("/v1/") || objects.containsKey(name(rawPath))));
    }

    /** Stores (PUT, answers null) or serves (GET) an object. */
    byte[] serve(String method, String rawPath, byte[] body) {
        if (method.equals("PUT")) {
            objects.put(name(rawPath), body);
            return null;
        }
        return objects.get(name(rawPath));
    }

    void put(String bucket, String key, byte[] bytes) {
        objects.put(bucket + "/" + key, bytes);
    }

    byte[] get(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    /**
     * "bucket/key" of a path, with the key's percent-escapes decoded, the SDK's "/v1" prefix and an
     * "@…" size suffix dropped.
     */
    private static String name(String rawPath) {
        String path = rawPath.startsWith("/v1/") ? rawPath.substring(3) : rawPath;
        String name = BackendStandIn.decode(path.substring(1));
        return name.contains("@") ? name.substring(0, name.indexOf('@')) : name;
    }
}
