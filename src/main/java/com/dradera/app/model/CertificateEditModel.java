/*
 * Public fields naming the target, its certificate type and its completed days.
 */
package com.dradera.app.model;

/**
 * 领取证书时带去编辑页的目标
 */
public class CertificateEditModel {
    public String targetId;
    public String targetName;
    public String cardTypeKey;
    public String completeDay;
}
