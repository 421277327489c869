/*
 * Plain holder of three public strings: a header, a switch description and a delete description.
 */
package com.galmerio.servicenavigation.model;

public class SettingItem {
    public String header;
    public String switchDesc;
    public String delDesc;

    public SettingItem (String header, String switchDesc, String delDesc) {
        this.header = header;
        this.switchDesc = switchDesc;
        this.delDesc = delDesc;
    }

}
