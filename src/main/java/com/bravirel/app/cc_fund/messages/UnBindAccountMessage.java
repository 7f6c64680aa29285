/*
 * Empty class with no fields, so only its type carries meaning.
 */
package com.bravirel.app.cc_fund.messages;

public class UnBindAccountMessage {

}
