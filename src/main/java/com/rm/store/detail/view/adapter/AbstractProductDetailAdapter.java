/*
 * Recycler adapter for a list of recommendation entities, built on MultiItemTypeAdapter, which
 * picks each row's layout by asking its registered delegates. Five private delegates are declared
 * here, for header, image, recommend, text and footer rows. Each one reports layout id 0, claims
 * no item in isForViewType and binds nothing in convert. The constructor passes the context and
 * list to the base adapter and registers none of them.
 */
package com.rm.store.detail.view.adapter;

import android.content.Context;

import com.lanmenix.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;

import java.util.List;

public class AbstractProductDetailAdapter<T extends RecommendEntity> extends MultiItemTypeAdapter<T> {
  /**
   * Each delegate declares its own type parameter T, unrelated to the adapter's T; items reach it
   * typed as RecommendEntity.
   */
  private class HeaderItemDelegate<T> implements ItemViewDelegate<RecommendEntity> {

    @Override
    public int getItemViewLayoutId() {
      return 0;
    }

    @Override
    public boolean isForViewType(RecommendEntity item, int position) {
      // Returning false means this delegate matches no item at any position.
      return false;
    }

    @Override
    public void convert(ViewHolder holder, RecommendEntity recommend, int position) {

    }
  }

  private class ImageItemDelegate<T> implements ItemViewDelegate<RecommendEntity> {

    @Override
    public int getItemViewLayoutId() {
      return 0;
    }

    @Override
    public boolean isForViewType(RecommendEntity item, int position) {
      return false;
    }

    @Override
    public void convert(ViewHolder holder, RecommendEntity recommend, int position) {

    }
  }

  private class RecommendItemDelegate<T> implements ItemViewDelegate<RecommendEntity> {

    @Override
    public int getItemViewLayoutId() {
      return 0;
    }

    @Override
    public boolean isForViewType(RecommendEntity item, int position) {
      return false;
    }

    @Override
    public void convert(ViewHolder holder, RecommendEntity recommend, int position) {

    }
  }

  private class TextItemDelegate<T> implements ItemViewDelegate<RecommendEntity> {

    @Override
    public int getItemViewLayoutId() {
      return 0;
    }

    @Override
    public boolean isForViewType(RecommendEntity item, int position) {
      return false;
    }

    @Override
    public void convert(ViewHolder holder, RecommendEntity recommend, int position) {

    }
  }

  private class FooterItemDelegate<T> implements ItemViewDelegate<RecommendEntity> {

    @Override
    public int getItemViewLayoutId() {
      return 0;
    }

    @Override
    public boolean isForViewType(RecommendEntity item, int position) {
      return false;
    }

    @Override
    public void convert(ViewHolder holder, RecommendEntity recommend, int position) {

    }
  }

  public AbstractProductDetailAdapter(Context context, List<T> datas) {
    // The context and list are handed to the base adapter unchanged.
    super(context, datas);
  }
}
