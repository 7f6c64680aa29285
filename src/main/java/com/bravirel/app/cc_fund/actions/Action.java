/*
 * Packages a request as a class, an integer type code, a key-value data map and an optional host
 * object. Callers start with Action.type(), chain bundle() and host(), then call build(). The
 * builder checks its inputs, so a built Action always carries a non-null class and a type other
 * than -1.
 */
package com.bravirel.app.cc_fund.actions;

import java.util.HashMap;

/**
 * 该类为传给服务类的，请求过程参数
 *
 */
public class Action {
    private final Class clazz;
    private final int type;
    private final HashMap<String, Object> data;
    private final Object host;

    /**
     * Package-private, so code outside this package makes an Action only through the builder.
     */
    Action(Class clazz, int type, HashMap<String, Object> data, Object host) {
        this.clazz = clazz;
        this.type = type;
        this.data = data;
        this.host = host;
    }

    /**
     * Entry point of the chain: with() throws IllegalArgumentException when clazz is null or type
     * is -1.
     */
    public static Builder type(Class clazz, int type) {
        return new Builder().with(clazz, type);
    }


    public int getType() {
        return type;
    }

    /**
     * Returns the map held by this Action itself, not a copy.
     */
    public HashMap<String, Object> getData() {
        return data;
    }

    public Class getClazz() {
        return clazz;
    }

    public Object getHost() {
        return host;
    }

    public static class Builder {
        private Class clazz;
        /**
         * -1 marks that no type has been set yet, and build() refuses to run while it remains.
         */
        private int type = -1;
        private HashMap<String, Object> data;
        private Object host;

        Builder with(Class clazz, int type) {
            if (clazz == null) {
                throw new IllegalArgumentException("Class may not be null");
            }
            if (type == -1) {
                throw new IllegalArgumentException("Type may not be null or -1.");
            }
            this.clazz = clazz;
            this.type = type;
            this.data = new HashMap<String, Object>();
            return this;
        }

        public Builder host(Object host) {
            this.host = host;
            return this;
        }

        /**
         * A duplicate key overwrites the earlier value, as HashMap.put does.
         */
        public Builder bundle(String key, Object value) {
            if (key == null) {
                throw new IllegalArgumentException("Key may not be null.");
            }
            if (value == null) {
                throw new IllegalArgumentException("Value may not be null.");
            }
            data.put(key, value);
            return this;
        }

        public Action build() {
            if (type == -1) {
                throw new IllegalArgumentException("At least one key is required.");
            }
            return new Action(clazz, type, data, host);
        }
    }
}
