/*
 * Serializable holder for a navigator entry: its title, type and data URL as strings.
 */
package cn.ixtato.app.componenthome.bean;

import java.io.Serializable;

public class NavigatorEntity implements Serializable {

    public String title;
    public String type;
    public String dataurl;
}
