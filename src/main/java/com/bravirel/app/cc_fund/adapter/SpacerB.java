/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.bravirel.app.cc_fund.adapter;

class SpacerB {
}
