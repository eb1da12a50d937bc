package com.lanmenix.store.home.model.entity;

/**
 * Reply of the mine tab's configuration (v2/app/service/page/config/get).
 */
public class MineConfigEntity {
    public MineCommonEntranceEntity gameEntranceEntity;
    public MineCommonEntranceEntity serviceEntranceEntity;
    public MineCommonEntranceEntity toolsEntranceEntity;
    public boolean isTradeInsNeedShow;
}
