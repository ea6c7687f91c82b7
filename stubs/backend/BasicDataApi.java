// Part of the travel service's backend stand-in (see BackendStandIn): the basic data under
// BaseAPI.baseurl3 ("basicdata/v1.0/p/..." and "version/v1.0/updateInfo"): countries with area codes,
// cities, languages and dialects, car brands and models, a city operator's WeChat, the latest app
// version and its update file (kept in the object store under bucket "app").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class BasicDataApi {
    private final BackendStandIn b;
    private JsonObject latest;

    BasicDataApi(BackendStandIn b) {
        this.b = b;
        JsonObject v = b.seed.getAsJsonObject("latestVersion");
        publishVersion(v.get("version").getAsString(), v.get("forceUpdate").getAsBoolean(), v.get("desc").getAsString());
        b.route("GET", "/basicdata/v1.0/p/countries", r -> b.seed.get("countries"));
        b.route("GET", "/basicdata/v1.0/p/cities", r -> {
            int countryId = r.integer("countryId", -1);
            JsonArray list = new JsonArray();
            for (JsonElement e : b.seed.getAsJsonArray("cities")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("countryId").getAsInt() == countryId) {
                    list.add(b.obj("cityId", c.get("cityId"), "cityName", c.get("cityName"), "spell", c.get("spell")));
                }
            }
            return list;
        });
        b.route("GET", "/basicdata/v1.0/p/languageAndDialect",
                r -> b.obj("languages", b.seed.get("languages"), "dialects", b.seed.get("dialects")));
        b.route("GET", "/basicdata/v1.0/p/car/carbrand", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : b.seed.getAsJsonArray("carBrands")) {
                JsonObject brand = e.getAsJsonObject();
                list.add(b.obj("carBrandId", brand.get("carBrandId"), "carBrandName", brand.get("carBrandName")));
            }
            return list;
        });
        b.route("GET", "/basicdata/v1.0/p/car/*", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : b.seed.getAsJsonArray("carBrands")) {
                if (e.getAsJsonObject().get("carBrandId").getAsString().equals(r.params.get(0))) {
                    // CarModelBean carries the model's own id under "carBrandId".
                    for (JsonElement m : e.getAsJsonObject().getAsJsonArray("models")) {
                        JsonObject model = m.getAsJsonObject();
                        list.add(b.obj("carBrandId", model.get("carModelId"), "carModel", model.get("carModel"),
                                "carClass", model.get("carClass")));
                    }
                }
            }
            return list;
        });
        b.route("GET", "/basicdata/v1.0/p/cityOperator", r -> {
            JsonObject city = city(r.integer("cityId", -1));
            if (city == null || !city.has("operatorWechat")) {
                throw new BackendStandIn.Fail(404, "该城市暂无运营人员");
            }
            return city.get("operatorWechat");
        });
        b.route("GET", "/version/v1.0/updateInfo", r -> {
            String version = latest.get("version").getAsString();
            boolean newer = compare(version, r.str("version")) > 0;
            return b.obj("isUpdate", newer, "forceUpdate", newer && latest.get("forceUpdate").getAsBoolean(),
                    "version", version, "desc", latest.get("desc"),
                    "updateUrl", newer ? b.baseUrl() + "/app/driver-" + version + ".apk" : null);
        });
    }

    void publishVersion(String version, boolean force, String desc) {
        latest = b.obj("version", version, "forceUpdate", force, "desc", desc);
        b.store.put("app", "driver-" + version + ".apk", ("update package of the driver app, version " + version)
                .getBytes(StandardCharsets.UTF_8));
    }

    JsonObject city(int cityId) {
        for (JsonElement e : b.seed.getAsJsonArray("cities")) {
            if (e.getAsJsonObject().get("cityId").getAsInt() == cityId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The seed model of a brand (by name) with this id, else with this name; null if none. */
    JsonObject model(String brandName, int carModelId, String carModel) {
        for (JsonElement e : b.seed.getAsJsonArray("carBrands")) {
            for (JsonElement m : e.getAsJsonObject().getAsJsonArray("models")) {
                JsonObject model = m.getAsJsonObject();
                if (model.get("carModelId").getAsInt() == carModelId
                        || (e.getAsJsonObject().get("carBrandName").getAsString().equals(brandName)
                        && model.get("carModel").getAsString().equals(carModel))) {
                    return model;
                }
            }
        }
        return null;
    }

    JsonElement carTypeName(int carClass) {
        return b.seed.getAsJsonObject("carTypes").get(String.valueOf(carClass));
    }

    /** Compares dotted versions numerically ("1.10.0" is newer than "1.9.2"). */
    static int compare(String a, String c) {
        String[] x = a.split("\\."), y = c.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(x, i) - num(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int num(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
