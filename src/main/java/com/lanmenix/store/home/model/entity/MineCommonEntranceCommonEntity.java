/*
 * Header of an entrance group row (its common field), holding only a title.
 */
package com.lanmenix.store.home.model.entity;

public class MineCommonEntranceCommonEntity {
    public String title;
}
