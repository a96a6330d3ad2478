/*
 * Plain public fields carrying the app id, version, user agent, hosts, a key, a debug flag, the
 * time and user data.
 */
package com.dradera.app.model;

/**
 * Flutter 通过 appData 下发的应用数据
 */
public class FlutterAppData {
    public String appId;
    public String version;
    public String userAgent;
    public String host;
    public String omcHost;
    public String aesPublicKey;
    public boolean debugMode;
    public String curTime;
    public UserDataModel userData;
}
