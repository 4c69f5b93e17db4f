/*
 * Declares the app's custom JPUSH_MESSAGE permission name as a string constant.
 */
package com.teldetor.zhanshidf8a882a1327e37726d615b8945e3c1e;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.teldetor.zhanshi.permission.JPUSH_MESSAGE";
    }
}
