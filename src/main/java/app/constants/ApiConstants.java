/*
 * Gathers shared string constants in one place: relative request paths under the _URL names,
 * camelCase names under the KEY_ prefix, and a few plain values such as page-size defaults, a
 * version string and short tokens. Nothing here computes anything; callers read the fields
 * statically by name. Every field is a static final String or int set from a literal, so the Java
 * compiler copies each value into the classes that use it, and a changed value only reaches those
 * callers once they are recompiled as well. Four paths contain %1$s and are templates that must go
 * through String.format before use. Several different names hold exactly the same value, so an
 * edit has to be repeated on every name that should change.
 */
package app.constants;

/**
 * Holds constants only: its single constructor is private and every member is static, so no
 * instance is ever needed. The declarations are not grouped by feature or by kind, so searching
 * for a value or a path prefix finds related entries more reliably than reading in order.
 * Declaration order has no effect on behavior.
 */
public class ApiConstants {
    /**
     * The KEY_ values follow one pattern: the part of the constant name after KEY_, written in
     * camelCase, so KEY_FULL_NAME holds fullName. Keeping that pattern when adding a name lets the
     * value be read straight off the constant.
     */
    public static final String KEY_FULL_NAME = "fullName";
    public static final String KEY_TYPE = "type";
    public static final String KEY_KEY_WORDS = "keyWords";
    /**
     * Paths carry neither a host nor a leading slash, so they are relative. Whatever joins them to
     * a base address must supply the separator itself. Nearly all of them begin with v2/.
     */
    public static final String PRODUCT_SYSTEM_TIME_URL = "v2/product/system-time";
    public static final String PRODUCT_REVIEW_URL = "v2/product/review";
    /**
     * The version text appears twice here, as the leading v2/ and as the final /v2 segment. A bulk
     * rewrite of the leading prefix has to leave the trailing segment alone, or the path changes.
     */
    public static final String SAVE_ADDRESS_URL = "v2/user/address/save/v2";
    public static final String INTEGRAL_COUPON_EXCHANGE_URL = "v2/coupon/center/integral/coupon/exchange";
    public static final String BENEFIT_PACKAGE_DETAIL_URL = "v2/benefit/package/detail";
    public static final String KEY_PHONE_NUMBER = "phoneNumber";
    public static final String KEY_STATUS = "status";
    public static final String KEY_CATEGORY_PARAMS = "categoryParams";
    public static final String AUTH_LOGIN_URL = "v2/auth/login";
    public static final String ORDER_DETAIL_URL = "v2/order/detail";
    /**
     * Like SAVE_ADDRESS_URL, this ends in an extra /v2 segment besides the leading one.
     */
    public static final String UPDATE_ADDRESS_URL = "v2/user/address/update/v2";
    /**
     * Every CROWD_FUNDING_ path sits under v2/crowd/funding/, spread through the class. Searching
     * for that prefix finds all of them before a shared base is changed.
     */
    public static final String CROWD_FUNDING_HOME_URL = "v2/crowd/funding/home";
    /**
     * Every QA_ path sits under v2/user/qa/, but they are scattered through the class rather than
     * grouped. Search for that prefix to find each one before changing the common base.
     */
    public static final String QA_MODEL_INFO_URL = "v2/user/qa/model/info";
    public static final String KEY_POST_CODE = "postCode";
    public static final String KEY_PURCHASE_TYPE = "purchaseType";
    public static final String KEY_CHANGE_TYPE = "changeType";
    public static final String USER_ME_INFO_URL = "v2/user/me/info";
    public static final String ORDER_COUPON_LIST_URL = "v2/order/coupon-list";
    public static final String ORDER_ADDRESS_MODIFY_URL = "v2/order/address/modify";
    public static final String CROWD_FUNDING_END_LIST_URL = "v2/crowd/funding/end/list";
    public static final String QA_QUESTION_LABEL_INFO_URL = "v2/user/qa/question/label/info";
    public static final String KEY_PROVINCE_ID = "provinceId";
    public static final String KEY_CART_ID = "cartId";
    public static final String KEY_SORT_TYPE = "sortType";
    public static final String WHITELIST_URL = "v2/whitelist/get";
    /**
     * The same path as INTEGRAL_COUPON_EXCHANGE_URL with /batch appended. The two are independent
     * literals, so moving one path does not move the other.
     */
    public static final String INTEGRAL_COUPON_BATCH_EXCHANGE_URL = "v2/coupon/center/integral/coupon/exchange/batch";
    public static final String DELETE_ADDRESS_URL = "v2/user/address/delete";
    public static final String CROWD_FUNDING_RESERVE_URL = "v2/crowd/funding/reserve";
    public static final String QA_QUESTION_LIST_URL = "v2/user/qa/question/list";
    public static final String KEY_PROVINCE_NAME = "provinceName";
    /**
     * Differs from KEY_CART_ID only by the trailing s. The singular cartId and the plural cartIds
     * are distinct strings and cannot stand in for each other.
     */
    public static final String KEY_CART_IDS = "cartIds";
    public static final String KEY_LABEL_TYPE = "labelType";
    public static final String HOME_PAGE_LIST_URL = "v2/home/page/list";
    public static final String REVIEW_SKU_INFOS_URL = "v2/user/reviews/skuInfos";
    /**
     * Uses a hyphenated coupon-center segment. Other coupon paths, such as COUPON_TAB_PAGE_URL,
     * use coupon/center as two segments. The two spellings are different paths, so copy the exact
     * form when adding a sibling.
     */
    public static final String COUPON_CENTER_LIST_URL = "v2/coupon-center/list";
    public static final String CROWD_FUNDING_UNRESERVE_URL = "v2/crowd/funding/unreserve";
    public static final String QA_ANSWER_DIGG_URL = "v2/user/qa/answer/digg";
    public static final String KEY_CITY_ID = "cityId";
    /**
     * Distinct from KEY_CNT, which holds the shorter cnt. The two are separate names and are not
     * interchangeable.
     */
    public static final String KEY_COUNT = "count";
    public static final String KEY_PAGE_TYPE = "pageType";
    public static final String HOME_PRODUCT_CATEGORIES_URL = "v2/home/page/product/categories";
    public static final String REVIEWS_LABEL_URL = "v2/get/reviews/label";
    public static final String PROMO_CODE_EXCHANGE_URL = "v2/coupon/promo/code/exchange";
    public static final String ACTIVITY_SPU_STATUS_URL = "v2/activity/product/spu/status";
    public static final String QA_ANSWER_LIST_URL = "v2/user/qa/answer/list";
    public static final String KEY_CITY_NAME = "cityName";
    public static final String KEY_QUERY_TEXT = "queryText";
    public static final String KEY_INTEGRAL = "integral";
    public static final String MENU_URL = "v2/menu/get";
    public static final String ORDER_BALANCE_COUPON_UPDATE_URL = "v2/order/balance/coupon/update";
    public static final String COUPON_CENTER_PRODUCT_LIST_URL = "v2/coupon-center/product-list";
    public static final String CROWD_FUNDING_LATEST_SUPPORT_LIST_URL = "v2/crowd/funding/latest/support/list";
    public static final String QA_QUESTION_DETAIL_URL = "v2/user/qa/question/detail";
    public static final String KEY_COUNTY_ID = "countyId";
    public static final String KEY_ACT_TYPE = "actType";
    public static final String KEY_ACTIVITY_TYPE = "activityType";
    public static final String ONE_KEY_GRAY_URL = "v2/one/key/gray/get";
    public static final String SKU_OFFER_MORE_URL = "v2/product/sku/offer-more";
    public static final String BLIND_ORDER_CANCEL_URL = "v2/blind/order/cancel";
    public static final String ZERO_DRAW_LIST_URL = "v2/zero/draw/list";
    public static final String QA_QUESTION_MORE_LIST_URL = "v2/user/qa/question/more/list";
    public static final String KEY_COUNTY_NAME = "countyName";
    public static final String KEY_ACT_CODE = "actCode";
    public static final String KEY_IS_RESERVE = "isReserve";
    public static final String CUSTOM_PAGE_URL = "v2/custom/page/get";
    public static final String INTEGRAL_RESERVE_URL = "v2/integral/reserve";
    public static final String BLIND_BALANCE_CHECK_URL = "v2/blind/balance/check";
    public static final String ZERO_MY_LIST_URL = "v2/zero/my/list";
    public static final String QA_QUESTION_SUBMIT_URL = "v2/user/qa/question/submit";
    public static final String KEY_TOWN_ID = "townId";
    public static final String KEY_ACT_CODE_LIST = "actCodeList";
    public static final String KEY_SHARE_ID = "shareId";
    public static final String MESSAGE_INTERNAL_URL = "v2/message/internal";
    public static final String INTEGRAL_UNRESERVE_URL = "v2/integral/unreserve";
    public static final String REVIEW_LOTTERY_URL = "v2/user/reviews/lottery";
    public static final String JOIN_ZERO_DRAW_URL = "v2/join/zero/draw";
    public static final String QA_SPU_INFO_URL = "v2/user/qa/spu/info";
    public static final String KEY_TOWN_NAME = "townName";
    public static final String KEY_ACT_ID = "actId";
    public static final String KEY_INVITE_ID = "inviteId";
    public static final String RESERVATION_COUNT_URL = "v2/user/reservation/count";
    public static final String GST_INVOICE_CHECK_URL = "v2/user/gst/invoice/check";
    /**
     * REVIEWS_URL further down holds this exact path, v2/user/reviews. Either name yields the same
     * string, and an edit to one leaves the other as it was.
     */
    public static final String USER_REVIEWS_URL = "v2/user/reviews";
    public static final String ZERO_DRAW_RESERVE_URL = "v2/zero/draw/reserve";
    public static final String QA_ANSWER_SUBMIT_URL = "v2/user/qa/answer/submit";
    /**
     * The digit is part of the name: address1 and address2 are two separate names, not an indexed
     * pair built at runtime.
     */
    public static final String KEY_ADDRESS1 = "address1";
    public static final String KEY_MESSAGE_TYPE = "messageType";
    public static final String KEY_LIVE_BASE_ID = "liveBaseId";
    public static final String CUSTOMER_SERVICE_CONFIG_URL = "v2/customer/service/config/get";
    public static final String GST_INVOICE_SAVE_URL = "v2/user/gst/invoice/save";
    public static final String FILES_UPLOAD_URL = "v2/files/upload";
    public static final String ZERO_DRAW_DETAIL_URL = "v2/zero/draw/detail";
    public static final String QA_MY_INVITE_LIST_URL = "v2/user/qa/my/invite/list";
    public static final String KEY_ADDRESS2 = "address2";
    public static final String KEY_IS_CUSTOMER_SERVICE_MSG = "isCustomerServiceMsg";
    public static final String KEY_PRIZE_BATCH_NO = "prizeBatchNo";
    /**
     * NOTIFICATION_STATE_URL further down holds this same path. Because both are compile-time
     * constants with equal values, a switch cannot use both as case labels: the compiler rejects
     * the duplicate label.
     */
    public static final String PUSH_RECORD_STATE_URL = "v2/notification/push/record/state";
    /**
     * Ends in a slash, unlike most paths here. Anything concatenated onto it lands after the
     * separator, so appending 12 gives v2/order/lottery/config/search/12. Without the slash the
     * two would run together as search12.
     */
    public static final String ORDER_LOTTERY_CONFIG_SEARCH_URL = "v2/order/lottery/config/search/";
    public static final String OFFER_DESCRIPTION_URL = "v2/query/offer/description";
    public static final String LOTTERY_CODE_RANK_URL = "v2/lottery/code/rank";
    public static final String QA_MY_QUESTION_LIST_URL = "v2/user/qa/my/question/list";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_REMIND_STATUS = "remindStatus";
    public static final String MESSAGE_WMS_STATE_URL = "v2/message/wms/state";
    public static final String GAIN_RED_ENVELOPE_URL = "v2/gain/red/envelope";
    public static final String EXAMINE_COUPON_URL = "v2/user/examine/coupon";
    public static final String MY_LOTTERY_LIST_URL = "v2/my/lottery/list";
    public static final String QA_MY_ANSWER_LIST_URL = "v2/user/qa/my/answer/list";
    public static final String KEY_IS_DEFAULT = "isDefault";
    public static final String KEY_QUERY_TYPE = "queryType";
    public static final String KEY_BROWSE_TYPE = "browseType";
    /**
     * Equal in value to PUSH_RECORD_STATE_URL, so equals cannot tell which of the two names
     * produced a given string.
     */
    public static final String NOTIFICATION_STATE_URL = "v2/notification/push/record/state";
    public static final String PAYMENT_METHOD_CONFIG_URL = "v2/payment/method/config";
    public static final String PRODUCT_SEARCH_URL = "v2/product/search";
    public static final String ZERO_PRIZE_LIST_URL = "v2/zero/prize/list";
    public static final String QA_ANSWER_DELETE_URL = "v2/user/qa/answer/delete";
    public static final String KEY_PHONE_CALLING_CODES = "phoneCallingCodes";
    public static final String KEY_WITH_IMAGES = "withImages";
    public static final String KEY_RESOURCE = "resource";
    public static final String MESSAGE_SYS_STATE_URL = "v2/message/sys/state";
    public static final String ORDER_PAYED_ITEMS_URL = "v2/order/payed/items";
    public static final String SEARCH_HOT_WORDS_URL = "v2/product/search/hot/words";
    public static final String LIVE_LIST_URL = "v2/live/list";
    public static final String QA_QUESTION_DELETE_URL = "v2/user/qa/question/delete";
    public static final String KEY_PRODUCT_ID = "productId";
    /**
     * Several paging names sit side by side in this class: page, pageNum, pageSize, size, limit,
     * offset and nextOffset. Each is a different string, so swapping one constant for another
     * changes the name used rather than picking an alias.
     */
    public static final String KEY_PAGE = "page";
    public static final String KEY_FLOW_ID = "flowId";
    /**
     * MESSAGE_V2_URL, NEW_MESSAGE_URL and NEW_REVIEW_NOTIFY_COUNT_URL all hold v2/message/v2.
     * Comparing a path against them with equals cannot say which of the three it came from.
     */
    public static final String MESSAGE_V2_URL = "v2/message/v2";
    public static final String ORDER_PAYED_CONFIG_URL = "v2/order/payed/config";
    public static final String HOT_SEARCH_WORD_URL = "v2/hot/search/word/get";
    public static final String LIVE_DETAIL_URL = "v2/live/detail";
    public static final String QA_MY_TITLE_SUMMARY_URL = "v2/user/qa/my/title/summary";
    public static final String KEY_PRODUCT_ID_LIST = "productIdList";
    public static final String KEY_LIMIT = "limit";
    public static final String KEY_BIRTHDAY = "birthday";
    /**
     * Same value as MESSAGE_V2_URL and NEW_REVIEW_NOTIFY_COUNT_URL. Changing it here does not
     * change the other two.
     */
    public static final String NEW_MESSAGE_URL = "v2/message/v2";
    public static final String PAYMENT_UNIFIED_URL = "v2/payment/unified";
    public static final String SEARCH_RECOMMEND_URL = "v2/app/search/recommend/get";
    public static final String LIVE_LATEST_NEWS_URL = "v2/live/latest/news";
    public static final String INFORMATION_RECORD_URL = "v2/user/information/record";
    public static final String KEY_CONFIG_VERSION = "configVersion";
    public static final String KEY_SCORE = "score";
    public static final String KEY_FLOW_ID_LIST = "flowIdList";
    /**
     * The third name holding v2/message/v2. All three must be edited together if they are meant to
     * stay equal.
     */
    public static final String NEW_REVIEW_NOTIFY_COUNT_URL = "v2/message/v2";
    public static final String QUESTIONNAIRE_CONFIG_URL = "v2/questionnaire/config/get";
    public static final String SEARCH_HOT_PRODUCTS_URL = "v2/product/search/hot/products";
    public static final String LIVE_PRODUCT_LIST_URL = "v2/live/product/list";
    public static final String RANKING_TAB_URL = "v2/ranking/tab";
    public static final String KEY_COLOR_ID = "colorId";
    public static final String KEY_IMAGE_URLS = "imageUrls";
    public static final String KEY_NUMBER = "number";
    public static final String MESSAGE_SYSTEM_URL = "v2/message/system";
    public static final String INTERNAL_PURCHASES_BIND_SWITCH_URL = "v2/internal/purchases/bind/switch";
    public static final String PRODUCT_INFO_SEARCH_URL = "v2/product/info/search";
    public static final String LIVE_SECKILL_PAGE_URL = "v2/live/seckill/page";
    public static final String RANKING_LIST_URL = "v2/ranking/list";
    public static final String KEY_REALME_CODE = "realmeCode";
    public static final String KEY_IS_ANONYMOUS = "isAnonymous";
    public static final String KEY_DRAG_RESULT = "dragResult";
    /**
     * A format template. %1$s is replaced by the first argument of String.format, so
     * String.format(READ_ONE_URL, 42) yields v2/read/one/42. Calling String.format with no
     * argument throws MissingFormatArgumentException. Using the string without formatting keeps
     * the placeholder text as it is.
     */
    public static final String READ_ONE_URL = "v2/read/one/%1$s";
    public static final String INTERNAL_PURCHASES_PRODUCT_LIST_URL = "v2/internal/purchases/product/list";
    public static final String SEARCH_RELATED_URL = "v2/product/search/related";
    public static final String LIVE_RESERVE_URL = "v2/live/reserve";
    public static final String PRODUCT_DETAIL_RANKING_URL = "v2/product/detail/ranking";
    public static final String KEY_BLIND_NO = "blindNo";
    public static final String KEY_LABEL_IDS = "labelIds";
    public static final String KEY_IMEI = "imei";
    /**
     * The same template as READ_ONE_URL and DEL_MESSAGE_URL. Formatting any of the three with the
     * same argument gives the same path, for example v2/read/one/7 for 7.
     */
    public static final String DEL_READ_URL = "v2/read/one/%1$s";
    public static final String INTERNAL_PURCHASES_SPU_STATUS_URL = "v2/internal/purchases/spu/status";
    public static final String SEARCH_LABEL_URL = "v2/product/search/label";
    public static final String LIVE_UNRESERVE_URL = "v2/live/unreserve";
    /**
     * Every SERVICE_PAGE_ path sits under v2/app/service/page/. The app segment sets them apart
     * from the other v2/ paths.
     */
    public static final String SERVICE_PAGE_CONFIG_URL = "v2/app/service/page/config/get";
    public static final String KEY_RESERVE_TYPE = "reserveType";
    public static final String KEY_OFFSET = "offset";
    public static final String KEY_CHOOSE_SUPPORT_TYPE = "chooseSupportType";
    /**
     * The third constant holding the v2/read/one/%1$s template. It needs the same String.format
     * step as READ_ONE_URL before use.
     */
    public static final String DEL_MESSAGE_URL = "v2/read/one/%1$s";
    public static final String INTERNAL_PURCHASES_PRODUCT_RELATED_URL = "v2/internal/purchases/product/related";
    public static final String PRODUCT_COMPARE_SWITCH_URL = "v2/product/compare/switch";
    public static final String LIVE_IM_USER_SIG_URL = "v2/live/im/gen/usersig";
    public static final String SERVICE_PAGE_SEARCH_DOC_URL = "v2/app/service/page/searchDoc";
    public static final String KEY_SEND_TYPE = "sendType";
    public static final String KEY_CUSTOMER_SERVICE_SCORE = "customerServiceScore";
    public static final String KEY_IS_PRODUCT_DETAIL = "isProductDetail";
    /**
     * A template with one positional slot. String.format(MESSAGE_SYS_READ_URL, "a1") gives
     * v2/message/sys/read/a1. Because the slot names argument 1 explicitly, extra arguments are
     * ignored: passing "a1" and "b2" still yields v2/message/sys/read/a1.
     */
    public static final String MESSAGE_SYS_READ_URL = "v2/message/sys/read/%1$s";
    public static final String BLIND_ORDER_CONFIRM_DETAIL_URL = "v2/blind/order/confirm/detail";
    public static final String POP_ACT_URL = "v2/pop/act/get";
    public static final String LIVE_PRIZE_RECEIVE_URL = "v2/live/prize/receive";
    public static final String SERVICE_PAGE_DEVICE_LIST_URL = "v2/app/service/page/device/list";
    public static final String KEY_PHONE_AREA_CODE = "phoneAreaCode";
    public static final String KEY_DELIVERY_EFFICIENCY_SCORE = "deliveryEfficiencyScore";
    public static final String KEY_LABEL_ID = "labelId";
    public static final String MESSAGE_READ_ALL_URL = "v2/message/read/all";
    public static final String BLIND_ORDER_PURCHASE_URL = "v2/blind/order/purchase";
    public static final String POP_ACT_GAIN_URL = "v2/pop/act/gain";
    public static final String LIVE_COUPON_ACTIVITY_LIST_URL = "v2/live/coupon/activity/list";
    public static final String SERVICE_PAGE_DUID_QUERY_URL = "v2/app/service/page/duid/query";
    public static final String KEY_SUBSCRIBER = "subscriber";
    public static final String KEY_DISTRIBUTION_SATISFACTION_SCORE = "distributionSatisfactionScore";
    public static final String KEY_ANSWER_ID = "answerId";
    public static final String PRODUCT_DETAIL_URL = "v2/product/detail";
    public static final String CART_ADD_URL = "v2/cart/add";
    public static final String REVIEW_SCORE_URL = "v2/user/reviews/score";
    public static final String LIVE_GAIN_PRIZE_URL = "v2/live/gain/prize";
    public static final String SERVICE_PAGE_DEVICE_SAVE_URL = "v2/app/service/page/device/save";
    /**
     * The numeric default of 20. DEFAULT_PAGE_SIZE_STR holds the same number as text, and no code
     * links the two, so a change to one has to be repeated in the other.
     */
    public static final int DEFAULT_PAGE_SIZE = 20;
    public static final String KEY_SPU_ID = "spuId";
    public static final String KEY_REVIEWS_NO = "reviewsNo";
    public static final String KEY_IS_LIKE = "isLike";
    public static final String PRODUCT_COMPARE_PARAM_URL = "v2/product/detail/compare/param";
    public static final String CART_UPDATE_URL = "v2/cart/update";
    /**
     * Holds v2/user/reviews, the same value as USER_REVIEWS_URL. Both resolve to one identical
     * string.
     */
    public static final String REVIEWS_URL = "v2/user/reviews";
    /**
     * Task-center paths share v2/task/center/, but their constant names do not share a prefix;
     * they start with TASK_, WEEK_TASK_, RECEIVE_, INTEGRAL_, BOWER_, INVITE_ and others. Search
     * on the value to gather them all.
     */
    public static final String TASK_INTEGRAL_MESSAGE_URL = "v2/task/center/get/integral/message";
    public static final String SERVICE_PAGE_DEVICE_DELETE_URL = "v2/app/service/page/device/delete";
    /**
     * The text form of DEFAULT_PAGE_SIZE, for places that need a String without converting.
     * Integer.parseInt(DEFAULT_PAGE_SIZE_STR) gives 20, matching the int only while both literals
     * agree.
     */
    public static final String DEFAULT_PAGE_SIZE_STR = "20";
    public static final String KEY_SPU_ID_LIST = "spuIdList";
    public static final String KEY_POSITION_COMMENT_ID = "positionCommentId";
    public static final String KEY_NEXT_OFFSET = "nextOffset";
    public static final String SPU_AD_BANNER_URL = "v2/product/new/spu-ad-banner";
    public static final String CART_INFO_URL = "v2/cart/info";
    public static final String REVIEW_IMAGE_LIST_URL = "v2/user/reviews/image/list";
    /**
     * WEEK_TASK_URL further down holds this exact path. An edit here must be repeated there for
     * the two to stay equal.
     */
    public static final String WEEK_TASK_MESSAGE_URL = "v2/task/center/getweek/task/messgae";
    public static final String SERVICE_PAGE_SITE_QUERY_URL = "v2/app/service/page/site/query";
    /**
     * ONE and ONE_STR both hold the text 1, not a number. Compare with equals, as in
     * ONE.equals(value). Using == on Strings tests identity and only matches when both sides are
     * the same object, such as two interned literals.
     */
    public static final String ONE = "1";
    public static final String KEY_SKU_ID = "skuId";
    public static final String KEY_POSITION_COMMENT_REPLY_ID = "positionCommentReplyId";
    public static final String KEY_QUESTION_ID = "questionId";
    public static final String PRODUCT_STATION_URL = "v2/product/station";
    public static final String CART_COUNT_URL = "v2/cart/count";
    public static final String REVIEW_LIKE_URL = "v2/user/reviews/like";
    public static final String RECEIVE_ONE_INTEGRAL_URL = "v2/task/center/receive/one/integral";
    public static final String SERVICE_PAGE_TRENDS_URL = "v2/app/service/page/trends";
    /**
     * Same value as ONE. The two are separate constants and change independently.
     */
    public static final String ONE_STR = "1";
    public static final String KEY_WITH_PRAISE = "withPraise";
    public static final String KEY_REPLY_ID = "replyId";
    public static final String KEY_POSITION_ANSWER_ID = "positionAnswerId";
    public static final String SPU_STATUS_URL = "v2/product/spu/status";
    public static final String CART_DELETE_URL = "v2/cart/delete";
    public static final String MY_REVIEW_LIST_URL = "v2/my/review/list";
    public static final String RECEIVE_ALL_INTEGRAL_URL = "v2/task/center/receive/all/integral";
    public static final String COMPARE_SPU_DEFAULT_URL = "v2/product/compare/spu/default";
    /**
     * A dotted version string, not a number. Integer.parseInt on it throws NumberFormatException,
     * while Double.parseDouble returns 1.0.
     */
    public static final String DEFAULT_VERSION = "1.0";
    public static final String KEY_NOW_PRICE = "nowPrice";
    public static final String KEY_REPLY_CONTENT = "replyContent";
    public static final String KEY_QUESTION_CONTENT = "questionContent";
    public static final String PERIOD_CALCULATE_URL = "v2/product/period/calculate";
    public static final String EXCHANGE_PIN_CODE_CHECK_URL = "v2/exchange/device/pinCode/check";
    public static final String REVIEWS_SUMMARY_URL = "v2/get/reviews/summary/info";
    public static final String INTEGRAL_APPLY_URL = "v2/task/center/integral/apply";
    public static final String COMPARE_SPU_DETAIL_URL = "v2/product/compare/spu/detail";
    /**
     * BUY_NOW, CART, HOME_PAGE and PRODUCT_CATEGORY carry neither a KEY_ prefix nor a _URL suffix
     * and hold plain values. Their spelling styles differ: buyNow is camelCase, while home_page
     * and product_category use underscores. Exact spelling matters wherever they are compared.
     */
    public static final String BUY_NOW = "buyNow";
    public static final String KEY_ORDER_NO = "orderNo";
    public static final String KEY_TO_USER_ID = "toUserId";
    public static final String KEY_ANSWER_CONTENT = "answerContent";
    public static final String ACT_COUPONS_URL = "v2/product/act-coupons";
    public static final String EXCHANGE_IMEI_CHECK_URL = "v2/exchange/device/imei/check";
    public static final String FOLD_REVIEWS_URL = "v2/get/fold/reviews";
    public static final String INTEGRAL_RECEIVE_REMIND_URL = "v2/task/center/integral/receive/remind";
    public static final String COMPARE_CATEGORY_SPU_URL = "v2/product/compare/category/spu";
    public static final String CART = "cart";
    public static final String KEY_SKU_ID_LIST = "skuIdList";
    public static final String KEY_TO_USER_NAME = "toUserName";
    public static final String KEY_PERSON_INFORMATION_TYPE = "personInformationType";
    public static final String GAIN_PRIZE_URL = "v2/gain/prize";
    public static final String EXCHANGE_DETAIL_CONFIRM_URL = "v2/exchange/device/detail/confirm";
    public static final String REVIEWS_DETAIL_URL = "v2/get/reviews/detail";
    public static final String INTEGRAL_DIVIDE_DETAIL_URL = "v2/task/center/integral/divide/detail";
    public static final String HOME_PAGE = "home_page";
    public static final String KEY_POLLING_VERSION = "pollingVersion";
    public static final String KEY_TO_REPLY_ID = "toReplyId";
    public static final String KEY_TIME_RANGE_TYPE = "timeRangeType";
    /**
     * GAIN_PRIZE_URL with /batch appended. The two literals are independent, so changing the base
     * path does not carry over to this one.
     */
    public static final String GAIN_PRIZE_BATCH_URL = "v2/gain/prize/batch";
    public static final String RECYCLE_PRICE_QUERY_URL = "v2/recycle/price/query";
    /**
     * Uses the singular review segment under v2/user/review/, while REVIEW_LIKE_URL and others use
     * reviews. Copy the exact form when adding a sibling path.
     */
    public static final String REVIEW_REPLY_LIST_URL = "v2/user/review/reply-list";
    public static final String BOWER_EVENT_PUSH_URL = "v2/task/center/bower/eventpush";
    public static final String PRODUCT_CATEGORY = "product_category";
    public static final String KEY_WMS_VERSION = "wmsVersion";
    public static final String KEY_IS_CANCEL_LIKE = "isCancelLike";
    public static final String KEY_TAB_TYPE = "tabType";
    public static final String USER_RESERVE_URL = "v2/user/reserve";
    public static final String MEMBER_INFO_URL = "v2/user/me/member/info";
    public static final String REVIEW_REPLY_URL = "v2/user/review/reply";
    public static final String BOWER_URL = "v2/task/center/bower/get";
    public static final String KEY_CHECK_PERMISSION_TIME = "checkPermissionTime";
    public static final String KEY_PAY_VERSION = "payVersion";
    public static final String KEY_LIST_TYPE = "listType";
    public static final String KEY_IS_EXCHANGE = "isExchange";
    public static final String NEW_BOOKING_RESERVE_URL = "v2/user/new/booking/reserve";
    public static final String USER_INTEGRAL_INFO_URL = "v2/user/integral/info";
    public static final String REVIEW_REPLY_DIGG_URL = "v2/user/review/reply/digg";
    public static final String INVITE_FLOW_URL = "v2/task/center/invite/flow";
    /**
     * pageNum is distinct from KEY_PAGE, which holds page. The two are separate names.
     */
    public static final String KEY_PAGE_NUM = "pageNum";
    public static final String KEY_VERIFY_CODE = "verifyCode";
    public static final String KEY_FILES = "files";
    public static final String KEY_MODEL_CODE = "modelCode";
    public static final String PURCHASE_CHECKOUT_URL = "v2/order/purchase/checkout";
    public static final String ORDER_CANCEL_URL = "v2/order/cancel";
    public static final String REVIEW_REPLY_DELETE_URL = "v2/user/review/reply/delete";
    public static final String SHARE_EVENT_PUSH_URL = "v2/task/center/share/eventpush/v2";
    public static final String KEY_PAGE_SIZE = "pageSize";
    public static final String KEY_ORDER_TYPE = "orderType";
    public static final String KEY_APP_TYPE = "appType";
    public static final String KEY_PAY_CHANNEL = "payChannel";
    /**
     * Like ORDER_LOTTERY_CONFIG_SEARCH_URL, this ends in a slash. Appending a segment such as 5
     * gives v2/get/danghuan/exchange/5 with no extra separator.
     */
    public static final String DANGHUAN_EXCHANGE_URL = "v2/get/danghuan/exchange/";
    public static final String CANCEL_REASONS_URL = "v2/order/cancel-reasons";
    public static final String HOME_PAGE_FLASH_URL = "v2/home/page/flash";
    public static final String MSG_OPEN_EVENT_PUSH_URL = "v2/task/center/app/msg/open/eventpush";
    public static final String KEY_SESSION_ID = "sessionId";
    public static final String KEY_BANNER_VERSION = "bannerVersion";
    public static final String KEY_PARENT_TAB_CODE = "parentTabCode";
    public static final String KEY_PAY_METHOD = "payMethod";
    public static final String PURCHASE_CONFIRM_DETAIL_URL = "v2/order/purchase/confirm/detail";
    public static final String ORDER_QUERY_URL = "v2/order/query";
    public static final String PRODUCT_CATEGORY_LIST_URL = "v2/product/category/list";
    public static final String LOCK_SCREEN_WALLPAPER_EVENT_PUSH_URL = "v2/task/center/open/lock/screen/wallpaper/eventpush";
    public static final String KEY_DEVICE_TOKEN = "deviceToken";
    public static final String KEY_FUNCTION_VERSION = "functionVersion";
    public static final String KEY_DATA_VERSION = "dataVersion";
    public static final String KEY_ORDER_PAY_TYPE = "orderPayType";
    public static final String INITIATE_PAYLOAD_URL = "v2/get/initiate/payload";
    public static final String ORDER_AFTER_SALE_URL = "v2/order/after/sale";
    public static final String COUPON_POP_MSG_URL = "v2/pop-msg/coupon-msg";
    public static final String TASK_BANNER_IMAGE_URL = "v2/task/center/banner/image";
    public static final String KEY_FIREBASE_TOKEN = "firebaseToken";
    public static final String KEY_NEW_PRODUCT_VERSION = "newProductVersion";
    public static final String KEY_MENU_TITLE = "menuTitle";
    public static final String KEY_RANKING_TYPE = "rankingType";
    public static final String WMS_PAY_CHANNEL_URL = "v2/order/wms-pay-channel";
    /**
     * Sits under v2/user/order/ rather than v2/order/, where all the other ORDER_ paths live. A
     * search on v2/order/ alone will not find it.
     */
    public static final String ORDER_SIGN_URL = "v2/user/order/sign";
    public static final String DISCOVERY_PAGE_CONFIG_URL = "v2/discovery/page/config";
    public static final String NEW_CUSTOMER_TASK_INFO_URL = "v2/task/center/new-customer-task/info";
    public static final String KEY_OPUSH_TOKEN = "opushToken";
    public static final String KEY_RECOMMENT_VERSION = "recommentVersion";
    public static final String KEY_CONFIG_CODE = "configCode";
    public static final String KEY_DUID = "duid";
    public static final String ORDER_OFFER_APPLY_URL = "v2/order/offer/apply";
    public static final String ORDER_ROUTES_URL = "v2/order/routes";
    /**
     * The only path in the class that starts with api/ instead of v2/. Any code that adds or
     * rewrites the v2 prefix has to handle this one separately.
     */
    public static final String TAG_THREADS_URL = "api/store-app/tag-threads";
    public static final String MEMBER_USER_INFO_URL = "v2/get/member/user/info";
    public static final String KEY_CURRENT_VERSION = "currentVersion";
    public static final String KEY_VERSION = "version";
    public static final String KEY_CONFIG_CODES = "configCodes";
    /**
     * cnt is a separate name from count in KEY_COUNT. Substituting one for the other changes the
     * string used.
     */
    public static final String KEY_CNT = "cnt";
    public static final String HB_CALCULATE_URL = "v2/payment/hb/calculate";
    public static final String PAY_CHANNELS_URL = "v2/order/pay-channels";
    public static final String INTEGRAL_PAGE_LIST_URL = "v2/integral/page/list";
    public static final String MEMBER_PAGE_LIST_URL = "v2/member/page/list";
    public static final String KEY_PHONE_BRAND = "phoneBrand";
    public static final String KEY_ADDRESS_ID = "addressId";
    public static final String KEY_SCENE = "scene";
    public static final String KEY_POS = "pos";
    public static final String ORDER_AVAILABLE_INTEGRAL_URL = "v2/order/available/integral";
    public static final String USER_REALME_CODE_LIST_URL = "v2/user/realmeCode/list";
    public static final String CATEGORY_MENU_TITLE_URL = "v2/homepage/category/menuTitle";
    public static final String INTEGRAL_COUPON_LIST_URL = "v2/coupon/center/integral/coupon/list";
    public static final String KEY_PHONE_MODEL = "phoneModel";
    public static final String KEY_CANCEL_REASON = "cancelReason";
    public static final String KEY_SIZE = "size";
    public static final String KEY_FUZZY = "fuzzy";
    public static final String CHECK_COD_URL = "v2/order/check/cod";
    public static final String SPU_REALME_CODE_LIST_URL = "v2/spu/realmeCode/list";
    public static final String INTEGRAL_PAGE_CATEGORY_URL = "v2/integral/page/category";
    /**
     * Holds the same path as INTEGRAL_PAGE_CATEGORY_URL on the line above. Both names resolve to
     * v2/integral/page/category.
     */
    public static final String INTEGRAL_CATEGORY_URL = "v2/integral/page/category";
    public static final String KEY_CONTACT = "contact";
    public static final String KEY_CANCEL_REASON_TYPE = "cancelReasonType";
    public static final String KEY_REMOVE_SPU_IDS = "removeSpuIds";
    public static final String KEY_DISTRICT_CODE = "districtCode";
    public static final String PURCHASE_CREATE_URL = "v2/order/purchase/create";
    public static final String COUPON_REALME_CODE_CHECK_URL = "v2/coupon/realmeCode/check";
    public static final String USER_AVAILABLE_INTEGRAL_URL = "v2/user/available/integral";
    /**
     * Same value as WEEK_TASK_MESSAGE_URL. Two names point at one path, and they only stay equal
     * if both are edited together.
     */
    public static final String WEEK_TASK_URL = "v2/task/center/getweek/task/messgae";
    public static final String KEY_TITLE = "title";
    public static final String KEY_COUPON_STATUS = "couponStatus";
    public static final String KEY_PROMO_CODE = "promoCode";
    public static final String KEY_PROVINCE = "province";
    public static final String ORDER_POLLING_URL = "v2/order/polling";
    public static final String ADDRESS_LIST_URL = "v2/user/address/list";
    public static final String RECEIVE_INTEGRAL_URL = "v2/task/center/get/receive/integral";
    public static final String MEMBER_RIGHTS_ALL_URL = "v2/member/rights/all";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_PRIZE_TYPE = "prizeType";
    public static final String KEY_CHECK_ORDER_APPLY = "checkOrderApply";
    public static final String KEY_DEVICE_CODE = "deviceCode";
    public static final String MAKE_PAYMENT_URL = "v2/payment/custom/make-payment";
    public static final String ADDRESS_CHECK_URL = "v2/user/address/check";
    public static final String COUPON_TAB_PAGE_URL = "v2/coupon/center/coupon/tab/page";
    public static final String BIRTHDAY_EDIT_URL = "v2/member/birthday/edit";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_PRIZE_CODE = "prizeCode";
    public static final String KEY_ENTRANCE = "entrance";
    public static final String KEY_IS_CHECK = "isCheck";
    public static final String PAYMENT_STATUS_URL = "v2/payment/status";
    public static final String ADDRESS_CHECK_PIN_CODE_URL = "v2/user/address/check/pincode";
    public static final String COUPON_ACTIVITY_LIST_URL = "v2/coupon/center/coupon/activity/list";
    public static final String BIRTHDAY_POP_MSG_URL = "v2/member/birthday/pop/msg";
    /**
     * Holds version, the same text as KEY_VERSION, but without the KEY_ prefix. Comparing either
     * with equals gives the same result.
     */
    public static final String VERSION = "version";
    public static final String KEY_PAY_MODE = "payMode";
    public static final String KEY_WAYBILL_NO = "waybillNo";
    public static final String KEY_IS_CHECK_ALL = "isCheckAll";
    public static final String COD_VERIFY_CODE_SMS_URL = "v2/order/cod/verifyCode/sms";
    public static final String ADDRESS_CHECK_SKU_URL = "v2/user/address/check/sku";
    /**
     * Equal to INTEGRAL_COUPON_LIST_URL. Both hold v2/coupon/center/integral/coupon/list as
     * independent literals.
     */
    public static final String INTEGRAL_COUPON_CENTER_LIST_URL = "v2/coupon/center/integral/coupon/list";
    public static final String UPGRADE_POP_MSG_URL = "v2/member/upgrade/pop/msg";
    public static final String KEY_PIN_CODE = "pinCode";
    public static final String KEY_PRIZE_TPL_CODE = "prizeTplCode";
    public static final String KEY_PAY_AMOUNT = "payAmount";
    public static final String KEY_QUESTIONNAIRE_ENTRANCE_KEY = "questionnaireEntranceKey";
    public static final String COD_VERIFY_CODE_CHECK_URL = "v2/order/cod/verifyCode/check";
    public static final String ETA_CHECK_URL = "v2/eta/check";
    public static final String MARKET_COUPON_LIST_URL = "v2/coupon/center/market/coupon/list";
    public static final String PROTECTION_DUID_CHECK_URL = "v2/protection/duid/check";
    public static final String KEY_ID = "id";
    public static final String KEY_APPLY_CATEGORY = "applyCategory";
    public static final String KEY_AFTER_SALE_STATUS = "afterSaleStatus";
    public static final String KEY_PROD_PAGE_SUBSCRIBE_TYPE = "prodPageSubscribeType";
    public static final String PRODUCT_SPECS_URL = "v2/product/specs";
    public static final String GOV_SUBSIDY_DESC_URL = "v2/order/gov/subsidy/desc";
    /**
     * Same path as GAIN_PRIZE_URL. An edit to one leaves the other unchanged, so both need the
     * same change to stay aligned.
     */
    public static final String PRIZE_GAIN_URL = "v2/gain/prize";
    public static final String PROTECTION_IMEI_CHECK_URL = "v2/protection/imei/check";

    /**
     * As the only constructor, and private, it stops other classes from creating instances or
     * extending this one. Members are reached only as static fields, for example
     * ApiConstants.CART_ADD_URL.
     */
    private ApiConstants() {}
}
