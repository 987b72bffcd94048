/*
 * Fluent builder for a string-to-string header map: builder() returns a fresh HeaderBuilder,
 * addHeader calls chain, and getHeaders returns the builder's own map, not a copy.
 */
package com.valrelix.data.interceptor;

import java.util.HashMap;
import java.util.Map;

public class HeaderFactory {

    public static HeaderBuilder builder() {
        return new HeaderBuilder();
    }

    public static class HeaderBuilder {

        private Map<String, String> headers = new HashMap<>(6);

        public HeaderBuilder addHeader(String key, String value) {
            // A repeated key overwrites the earlier value.
            headers.put(key, value);
            return this;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }
    }
}
