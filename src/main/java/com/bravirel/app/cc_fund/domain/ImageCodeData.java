/*
 * Holds a job_name and a pic_code as plain strings, with no parsing.
 */
package com.bravirel.app.cc_fund.domain;

public class ImageCodeData {
    public String job_name;
    public String pic_code;
}
