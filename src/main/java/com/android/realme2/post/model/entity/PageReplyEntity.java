package com.android.realme2.post.model.entity;

public class PageReplyEntity {
}
