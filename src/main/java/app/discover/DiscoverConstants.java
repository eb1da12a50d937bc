/*
 * Groups the string constants shared by the discover and community modules into nested holder
 * classes: video tab types, card types, parameter key names, API method names and module names.
 * All members are static final strings, so callers read them directly and nothing is computed or
 * changed at run time.
 */
package app.discover;

/**
 * Discover、community业务模块通用常量
 */
public class DiscoverConstants {
    
    // 视频tab类型
    public static class VideoTabs {
        public static final String DISCOVER_VIDEO_TAB = "discover_video_tab";
        public static final String COMMUNITY_VIDEO_STREAM = "community_video_stream";
        public static final String TOPIC = "topic";
    }
    
    // 卡片类型
    public static class CardTypes {
        public static final String DEFAULT = "default";
        public static final String VIDEO = "video";
        public static final String IMAGE_TEXT = "image_text";
    }
    
    // 参数键名
    public static class ParamKeys {
        /**
         * These are exact key strings; threadId is camelCase unlike the other keys, so lookups
         * must keep its case.
         */
        public static final String ORIGIN = "origin";
        public static final String TYPE = "type";
        public static final String THREAD_ID = "threadId";
        public static final String URL = "url";
    }
    
    // API方法名
    public static class ApiNames {
        public static final String BROWSE_THREAD_V2 = "communityThreadBrowseV2";
        public static final String LIKE_THREAD_V2 = "communityThreadLikeV2";
        public static final String COMMENT_THREAD_V2 = "communityThreadCommentV2";
        public static final String RECOMMEND_TOPICS_V2 = "discoverRecommendTopicsV2";
    }
    
    // 模块名
    public static class ModuleNames {
        public static final String COMMUNITY_THREAD = "community_thread";
        public static final String DISCOVER = "discover";
    }
}
