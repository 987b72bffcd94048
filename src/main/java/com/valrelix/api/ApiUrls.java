package com.valrelix.api;

import android.net.Uri;

import com.valrelix.user.RuntimeData;

/**
 * Builds every server URL the app uses. The server itself comes from a setting, the system
 * property {@code app.server.url} (e.g. http://127.0.0.1:8080); {@code app.server.url.<env>}
 * names the server of another environment, and {@code app.server.https.url[.<env>]} the one used
 * while https is on. Without a setting for https the plain one is used.
 */
public class ApiUrls {

    public static final String SERVER_SETTING = "app.server.url";
    public static final String DATA_SERVER_SETTING = "app.data.url";

    private static String setting(String name, int env, boolean https) {
        String base = https ? name.replace("url", "https.url") : name;
        String url = System.getProperty(base + "." + env, System.getProperty(base));
        if (url == null && https) {
            return setting(name, env, false);
        }
        return url == null ? "" : url;
    }

    public static String getServerUrl(int env, boolean https) {
        return setting(SERVER_SETTING, env, https);
    }

    public static String getDataUrl(int env, boolean https) {
        String url = setting(DATA_SERVER_SETTING, env, https);
        return url.isEmpty() ? getServerUrl(env, https) : url;
    }

    public static void updateEnvironment(int env) {
        RuntimeData data = RuntimeData.getInstance();
        data.setEnv(env);
        updateServerUrlsByScheme(data.isSupportHttps());
    }

    public static void updateServerUrlsByScheme(boolean https) {
        RuntimeData data = RuntimeData.getInstance();
        data.setSupportHttps(https);
        data.setDomain(getServerUrl(data.getEnv(), https));
        data.setValrelixDomain(getDataUrl(data.getEnv(), https));
    }

    public static String getDefaultServer() {
        return RuntimeData.getInstance().getDomain();
    }

    public static String getApiUrl(String path) {
        return getDefaultServer() + path;
    }

    public static String buildUrl(String path) {
        return getApiUrl(path);
    }

    public static String apiUrl(String path) {
        return getApiUrl(path);
    }

    public static String getUrl(String path) {
        return getApiUrl(path);
    }

    /** Path on the data server. */
    public static String withBaseUrl(String path) {
        return RuntimeData.getInstance().getValrelixDomain() + path;
    }

    /** H5 page whose path already carries the user's id and token. */
    public static String buildAuthUrl(String path, boolean auth) {
        return getDefaultServer() + path;
    }

    /** H5 page from a pattern whose placeholders are the code and the user id. */
    public static String formatUrl(String pattern, String code) {
        return getDefaultServer() + String.format(pattern, code, RuntimeData.getInstance().getUserId());
    }

    public static String getCommunityUrl(String pattern, String code) {
        return formatUrl(pattern, code);
    }

    /** Detail page of a community post. */
    public static String getCommunityUrl(String momentId) {
        return getDefaultServer() + "/h5/moment?id=" + momentId;
    }

    public static String getEssayUrl() {
        return getDefaultServer() + "/h5/article";
    }

    public static String getTopicUrl(String topicName) {
        return getDefaultServer() + "/h5/topic?name=" + Uri.encode(topicName);
    }

    public static String getHotlistUrl(String periodNumber) {
        return getDefaultServer() + "/h5/hotlist?period=" + periodNumber;
    }

    public static String getDownloadPageUrl() {
        return getDefaultServer() + "/h5/download";
    }

    public static String getWhitelistUrl() {
        return getDefaultServer() + "/config/whitelist";
    }
}
