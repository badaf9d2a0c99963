/*
 * Holds the name of the app's custom push-receive permission as a string constant.
 */
package com.cs.decoration;

public final class Manifest {
    public static final class permission {
        /**
         * 推送权限
         */
        public static final String MIPUSH_RECEIVE = "com.cs.decoration.permission.MIPUSH_RECEIVE";
    }
}
