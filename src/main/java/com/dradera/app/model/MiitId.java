/*
 * Holds three device identifiers as public fields with setters, but only oaid has a getter; the
 * other two are read through the fields.
 */
package com.dradera.app.model;

/**
 * 移动安全联盟设备标识 OAID / VAID / AAID
 */
public class MiitId {
    public String oaid;
    public String vaid;
    public String aaid;

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }
}
