// Stand-in for React Native's Arguments: makes the map-backed WritableMap.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
