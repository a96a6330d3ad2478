package com.dradera.app.model;

/**
 * 今天之前的喝水记录，一页若干天
 */
public class DrinkWaterDateBeforeModel extends DrinkWaterDateModel {
}
