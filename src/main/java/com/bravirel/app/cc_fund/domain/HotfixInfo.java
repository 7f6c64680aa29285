/*
 * Describes a patch plugin plus a path; two Plugins entries count as equal when name, version and
 * md5 all match.
 */
package com.bravirel.app.cc_fund.domain;

public class HotfixInfo {
    public Plugins plugins;
    public String path;

    /**
     * Plugins is an inner class, not a static one, so new Plugins() needs an enclosing HotfixInfo
     * instance.
     */
    public class Plugins {
        public String name;
        public String version;
        public String md5;
        public String is_force;//0=不强制，1=强制，为1时本地没有或者与线上不同时遮罩退出，重新进入后自动打开
        public String update_text;
        public String loop_interval;//分钟


        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Plugins)) return false;

            Plugins plugins = (Plugins) o;


            // update_text, is_force and loop_interval are ignored, so two entries that differ only
            // there compare equal and hash alike.
            return (name != null ? name.equals(plugins.name) : plugins.name == null)
                    && (version != null ? version.equals(plugins.version) : plugins.version == null)
                    && (md5 != null ? md5.equals(plugins.md5) : plugins.md5 == null);
        }

        @Override
        public int hashCode() {
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + (version != null ? version.hashCode() : 0);
            result = 31 * result + (md5 != null ? md5.hashCode() : 0);
            return result;
        }
        /**
         * Gives hashCode as a decimal string; with all three fields null it is "0".
         */
        public String getHash(){
            return hashCode()+"";
        }

    }

}
