package com.rm.store.buy.contract;

import com.lanmenix.rule.common.mvp.BaseRefreshLoadView;
import com.rm.store.buy.model.entity.ReviewsEntity;

/**
 * The hidden (folded) reviews of a product, page by page.
 */
public interface ReviewsHiddenContract {

    interface View extends BaseRefreshLoadView<ReviewsEntity> {
        void reviewsLikeResult(boolean like, String message);
    }
}
