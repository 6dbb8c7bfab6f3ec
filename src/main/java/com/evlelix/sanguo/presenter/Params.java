/*
 * Builds a string-to-string request parameter map: put ignores null values, stores every other
 * value as its String.valueOf text, and returns the builder so calls can be chained.
 */
package com.evlelix.sanguo.presenter;

import java.util.HashMap;

public class Params {

    public static class ParamBuilder {

        private HashMap<String, String> values;

        public ParamBuilder() {
            values = new HashMap<>();
        }

        /**
         * All four branches store String.valueOf(value), so every non-null type is handled the
         * same way, and a repeated key overwrites the earlier value.
         */
        public ParamBuilder put(String key, Object value) {
            if (value == null) {
                return this;
            }
            if (value instanceof Integer) {
                values.put(key, String.valueOf(value));
            } else if (value instanceof Boolean) {
                values.put(key, String.valueOf(value));
            } else if (value instanceof Long) {
                values.put(key, String.valueOf(value));
            } else {
                values.put(key, String.valueOf(value));
            }
            return this;
        }

        /**
         * Returns the builder's own map, so later put calls show through any reference already
         * returned.
         */
        public HashMap<String, String> getValues() {
            return values;
        }
    }

}
