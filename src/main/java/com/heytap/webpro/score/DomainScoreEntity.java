package com.heytap.webpro.score;

/** How far pages of one domain are trusted, per kind of data (100 = fully). */
public class DomainScoreEntity {
    public String url;
    public int score;
    public int basicInfo;
    public int location;
    public int account;
    public int data;
    public int finance;
}
