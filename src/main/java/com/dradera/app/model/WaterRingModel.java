package com.dradera.app.model;

/**
 * 只看是否成功的回复
 */
public class WaterRingModel {
}
