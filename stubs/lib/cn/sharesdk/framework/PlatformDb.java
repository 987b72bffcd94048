// Stand-in for ShareSDK (MobTech): the authorized account's data (filled by Platform.showUser); written from the app's calls.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final Map<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserGender() {
        return values.get("gender");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    boolean isValid() {
        return !values.isEmpty();
    }

    void removeAccount() {
        values.clear();
    }
}
