package com.bravirel.app.cc_fund.services;

/**
 * Declares no fields or methods and is package-private.
 */
class ServiceStub {
}
