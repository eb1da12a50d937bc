package com.android.realme2.mine.model.entity;

public class RankingRightEntity {
}
