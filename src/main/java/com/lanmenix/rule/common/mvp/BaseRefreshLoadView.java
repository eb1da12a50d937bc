/*
 * View contract for a list, with refresh and load calls and a separate method for each state.
 */
package com.lanmenix.rule.common.mvp;

import java.util.List;

public interface BaseRefreshLoadView<T> extends BaseView {
    void refreshList(List<T> list);

    void loadList(List<T> list);

    void showLoadingView();

    void showSuccessView(boolean isRefresh, boolean isEnd);

    void showErrorView(boolean isRefresh, String errorMsg);

    void showEmptyView();
}
