package com.rm.store.app.entity;

/**
 * Page parameters delivered with a list result.
 */
public class CommunityListDataEntity {
}
