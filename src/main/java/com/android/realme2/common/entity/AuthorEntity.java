package com.android.realme2.common.entity;

public class AuthorEntity {
}
