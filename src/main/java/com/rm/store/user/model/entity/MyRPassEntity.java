package com.rm.store.user.model.entity;

import com.rm.store.common.widget.recommend.entity.RecommendEntity;

/**
 * An R-pass code. codeStatus: 0 usable, 1 used, 2 expired, 3 not yet usable.
 */
public class MyRPassEntity extends RecommendEntity {
    public String realmeCode;
    public long validStartTime;
    public long validEndTime;
    public String applyTo;
    public int applyType;
    public int codeStatus;
    public boolean isShowAppliesContent;

    /**
     * The code in groups of four, e.g. "ABCD EFGH".
     */
    public String getFormatRPass() {
        if (realmeCode == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < realmeCode.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                builder.append(' ');
            }
            builder.append(realmeCode.charAt(i));
        }
        return builder.toString();
    }

    /**
     * In China a code that applies to named products only (applyType 2).
     */
    public boolean isCnSpecifyProduct() {
        return com.rm.store.app.base.RegionHelper.get().isChina() && applyType == 2;
    }
}
