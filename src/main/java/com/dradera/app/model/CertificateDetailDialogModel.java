/*
 * Public holder for what the certificate detail dialog shows.
 */
package com.dradera.app.model;

/**
 * 证书详情弹窗的内容
 */
public class CertificateDetailDialogModel {
    public String targetId;
    public boolean hasBuy;
    public String num;
    public String iconUrl;
}
