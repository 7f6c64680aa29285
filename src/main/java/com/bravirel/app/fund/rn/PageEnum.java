/*
 * Pages RNRouterActivity can open, each passed to JavaScript by its number.
 */
package com.bravirel.app.fund.rn;

public enum  PageEnum {
  ACCOUNT_PAGE(1),
  TEST_PAGE(2);

  public final int pageType;

  PageEnum(int pageType){
    this.pageType = pageType;
  }
}
