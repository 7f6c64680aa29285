/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.bravirel.app.common.prefs;

class PrefsPlaceholder {

}
