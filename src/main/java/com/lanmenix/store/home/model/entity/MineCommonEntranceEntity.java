package com.lanmenix.store.home.model.entity;

import com.rm.store.common.widget.recommend.entity.RecommendEntity;

import java.util.List;

/**
 * A row of the mine tab. adapterType: 1 the order entrance, 2 an entrance group (the default, also
 * of the configured groups), 4 the space before the recommendations, 10001 the recommendation
 * title, 10002 a recommended product, 3 the end of the list.
 */
public class MineCommonEntranceEntity extends RecommendEntity {
    public int type;
    public MineCommonEntranceCommonEntity common;
    public List<MineCommonEntranceItemEntity> content;

    public MineCommonEntranceEntity() {
        adapterType = 2;
    }

    public MineCommonEntranceEntity(int adapterType) {
        this.adapterType = adapterType;
    }
}
