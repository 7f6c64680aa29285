package com.bravirel.app.common.domain;

/**
 * 日志配置 (userv11/logconfig): one entry per log category, values as the server sends them.
 */
public class LogConfigModel {
    public Config stat;
    public Config dot;
    public Config error;
    public Config debug;

    public static class Config {
        /** "1" writes this category. */
        public String isWrite;
        /** "1" uploads it. */
        public String isUpload;
        /** In bytes. */
        public String maxFileSize;
    }
}
