package com.rm.store.message.contract;

import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.lanmenix.rule.common.mvp.BaseView;
import com.rm.store.message.model.entity.MessageInteractiveEntity;

import java.util.List;

import app.constants.ResultCallback;

/**
 * The activity and interaction messages screen: a paged list with refresh and load-more.
 */
public interface MessagesInteractiveContract {

    interface DataSource extends BaseDataSource {
        void getList(int page, int size, ResultCallback<List<MessageInteractiveEntity>> callback);
    }

    abstract class Present extends BasePresenter<View2, DataSource> {

        public Present(View2 view) {
            super(view);
        }

        /**
         * isRefresh asks for the first page, else for the next one.
         */
        public abstract void loadData(boolean isRefresh);
    }

    interface View2 extends BaseView {
        void setData(List<MessageInteractiveEntity> entities);

        void addItems(List<MessageInteractiveEntity> entities);

        void stopLoading(boolean isRefresh, boolean hasMore);

        void showError(boolean isRefresh, String errorMessage);

        void updateViewState();

        void showLoading();

        void reload();
    }
}
