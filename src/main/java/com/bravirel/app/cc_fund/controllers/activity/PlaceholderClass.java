/*
 * Declares an empty package-private class with no members.
 */
package com.bravirel.app.cc_fund.controllers.activity;

class PlaceholderClass {
}
