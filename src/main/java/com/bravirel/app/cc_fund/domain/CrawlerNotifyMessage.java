/*
 * A type with no fields; posting an instance alone triggers FundResultFragment's
 * onCrawlerNotifyMessage.
 */
package com.bravirel.app.cc_fund.domain;

public class CrawlerNotifyMessage {
}
