/*
 * Declares an empty package-private class that holds no members or state.
 */
package com.bravirel.app.cc_fund.adapter;

class ReservedStubB {

}
