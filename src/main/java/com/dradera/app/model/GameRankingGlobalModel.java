package com.dradera.app.model;

/**
 * 全球排行榜（某一难度），与 GameRankingListAllModel 同一结构
 */
public class GameRankingGlobalModel extends GameRankingListAllModel {
}
