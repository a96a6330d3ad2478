/*
 * Public, mutable holder for every text and image the certificate view fills in.
 */
package com.dradera.app.model;

/**
 * 证书上显示的内容
 */
public class CertificateViewModel {
    public String targetId;
    public String targetName;
    public String completeDay;
    public String nickname;
    public String date;
    public String num;
    public String floorImg;
}
