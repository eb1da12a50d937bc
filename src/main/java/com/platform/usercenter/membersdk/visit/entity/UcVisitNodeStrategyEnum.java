package com.platform.usercenter.membersdk.visit.entity;

/** How much of the visit chain is kept: EASY keeps the latest pages. */
public enum UcVisitNodeStrategyEnum {
    EASY
}
