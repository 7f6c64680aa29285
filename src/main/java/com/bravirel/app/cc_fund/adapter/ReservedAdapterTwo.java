/*
 * Holds only an empty package-private class, with no members.
 */
package com.bravirel.app.cc_fund.adapter;

class ReservedAdapterTwo {
}
