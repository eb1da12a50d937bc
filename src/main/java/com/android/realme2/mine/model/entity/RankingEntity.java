/*
 * Plain data holder for a user's rank level, growth value, medal, rights and two background
 * values, with no behavior of its own.
 */
package com.android.realme2.mine.model.entity;

import com.android.realme2.common.entity.MedalEntity;

import java.util.List;

public class RankingEntity {
    public int growthValue;
    public int rank;
    public String rankName = "";
    public String startPoint = "";
    public String endPoint = "";
    public MedalEntity medal;
    public List<RankingRightEntity> rights;
    public String background1;
    public String background2;
}
