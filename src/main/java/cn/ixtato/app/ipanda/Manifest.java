/*
 * Holds the push-receive permission name as a string constant.
 */
package cn.ixtato.app.ipanda;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "cn.ixtato.app.ipanda.permission.MIPUSH_RECEIVE";
    }
}
