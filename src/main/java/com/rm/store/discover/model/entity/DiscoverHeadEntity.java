package com.rm.store.discover.model.entity;

/**
 * The head of the discover page: its topics.
 */
public class DiscoverHeadEntity {

    public static class TopicsBean {
        public String cover;
        public String name;
        public int threadCount;
        public String url;
    }
}
