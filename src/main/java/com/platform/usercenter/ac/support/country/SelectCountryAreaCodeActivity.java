/*
 * Lets the user pick a country and its mobile prefix from a sectioned list that offers a letter
 * index bar and a search box, then returns the chosen entry to the caller. Country data loads on a
 * worker thread through a LiveData, and its observer stores the entries and the
 * section-to-position map, then shows either the full pinned list or the current search result.
 * Search box state changes drive animations that slide the app bar up, remove the content padding
 * and fade in a foreground overlay; touching that overlay sends the search box back to its normal
 * state. The listeners share the isHasQueryText and isAnmiEnd flags. Picking a row saves its
 * language value as a favourite, sets a RESULT_OK intent holding the entry under
 * KEY_EXTRA_SELECT_COUNTRYCODE, and finishes.
 */
package com.platform.usercenter.ac.support.country;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.heytap.nearx.uikit.utils.d_2;
import com.heytap.nearx.uikit.utils.e_2;
import com.heytap.nearx.uikit.widget.NearSearchView;
import com.heytap.nearx.uikit.widget.NearTouchSearchView;
import com.platform.usercenter.ac.cache.UCSPHelper;
import com.platform.usercenter.ac.support.UCResourceHelper;
import com.platform.usercenter.ac.support.ui.BaseModToolbarActivity;
import com.platform.usercenter.ac.support.widget.PinnedSectionListView;
import com.platform.usercenter.ac.utils.ViewPaddingTopSetter;
import com.platform.usercenter.ac.utils.ViewTopMarginSetter;
import com.platform.usercenter.account.support.R;
import com.platform.usercenter.tools.datastructure.Lists;
import com.platform.usercenter.tools.datastructure.Sets;
import com.platform.usercenter.tools.device.UCDeviceInfoUtil;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.thread.BackgroundExecutor;
import com.platform.usercenter.tools.ui.Views;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

public class SelectCountryAreaCodeActivity extends BaseModToolbarActivity implements NearTouchSearchView.TouchSearchActionListener, NearSearchView.OnStateChangeListener,
        Toolbar.OnMenuItemClickListener {

    /**
     * When true in the launch intent, finish() plays the modal enter/exit transition.
     */
    public static final String KEY_EXTRA_LAUNCHER_IN_MODAL = "EXTRA_OPEN_IN_MODAL";
    /**
     * Result-intent key under which the selected CountryHeader entry is returned.
     */
    public static final String KEY_EXTRA_SELECT_COUNTRYCODE = "EXTRA_SELECT_COUNTRYCODE";
    public static final int REQUESTCODE_SELECT_COUNTRYCODE = 0x3b6;
    private PinnedSectionListView mListView;
    private PinnedAdapter mAdapter;
    private ImageView mBackGround = null;
    private ArrayList<CountryHeader> mSource;
    private SearchView mSearchView;
    private NearSearchView mSearchViewGroup;
    private LinkedHashMap<String, Integer> mSectionIndex;
    private ViewTopMarginSetter searchMarginTopSetter;
    private ViewPaddingTopSetter viewPaddingTopSetter;
    private ObjectAnimator mSearchAnimator;
    private ObjectAnimator mContainerPaddingAnimator;
    private NearTouchSearchView mSpellBar;
    private boolean mIsOpenInModal;
    /**
     * True while the search box holds non-empty text; it decides whether new data or a back press
     * shows search results or the full list.
     */
    private boolean isHasQueryText = false;
    /**
     * False from the start to the end of a search view state animation; while false, touches on
     * the foreground overlay are not consumed.
     */
    private boolean isAnmiEnd = true;
    /**
     * Duration in milliseconds of the toolbar and foreground alpha fades.
     */
    protected int mFadeDuration = 150;
    /**
     * Duration in milliseconds of the app bar margin and content padding animations.
     */
    protected int mLineDuration = 250;
    protected Interpolator mCubicBezierInterpolator;
    protected Interpolator mCubicBezierOutInterpolator;
    /**
     * Cleared when the loaded data has almost no sections, and after that needShowSpellBar() stays
     * false.
     */
    private boolean isShowSpellBar = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PathInterpolator needs API 21, so older devices fall back to linear timing for both
        // directions.
        if (Build.VERSION.SDK_INT >= 21) {
            mCubicBezierInterpolator = new PathInterpolator(0.3f, 0f, 0.1f, 1f);
            mCubicBezierOutInterpolator = new PathInterpolator(0.3f, 0f, 0.9f, 1f);
        } else {
            mCubicBezierInterpolator = new LinearInterpolator();
            mCubicBezierOutInterpolator = new LinearInterpolator();
        }
        // The toolbar layout is set first and initBaseView() runs before the content layout is
        // inserted. initView() must run before initData(), because the data observer uses
        // mAdapter, mSpellBar and mSearchView.
        setContentView(R.layout.activity_ac_select_country_toolbar);
        initBaseView();
        setContentResource(R.layout.activity_ac_select_country_areacode);
        initView();
        initData();
    }

    @Override
    public void finish() {
        super.finish();
        // The extra transition is applied only after super.finish(), and only for modal launches;
        // mIsOpenInModal is read in initData().
        if (mIsOpenInModal) {
            overridePendingTransition(R.anim.nx_zoom_fade_enter, R.anim.nx_push_down_exit_activitydialog);
        }
    }

    @Override
    protected void onResume() {
        // Only on API 24+, where multi-window exists. The refresh rebinds every row, so section
        // headers pick up the background color again in getView.
        if(Build.VERSION.SDK_INT >= 24){
            setSpellBarVisible(isInMultiWindowMode());
            mListView.setBackgroundColor(d_2.e().b(getApplication()));
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        setSpellBarVisible(isInMultiWindowMode);
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }


    /**
     * The index bar is shown only outside multi-window mode and when needShowSpellBar() allows it.
     * Otherwise it is GONE, which frees its space.
     */
    private void setSpellBarVisible(boolean isInMultiWindowMode) {
        if (!isInMultiWindowMode && needShowSpellBar())
            mSpellBar.setVisibility(View.VISIBLE);
        else
            mSpellBar.setVisibility(View.GONE);
    }

    private void initData() {
        mIsOpenInModal = getIntent().getBooleanExtra(KEY_EXTRA_LAUNCHER_IN_MODAL, false);

        CountriesLoadAndSortLoaderLiveData liveData = new CountriesLoadAndSortLoaderLiveData(this);
        // The observer fires on the main thread each time the LiveData posts a new group. A null
        // group is ignored and leaves the current list in place.
        liveData.observe(this, countryGroup -> {
            if(countryGroup == null){
                return;
            }
            // With at most two sections, one of them "#", the index bar adds little value.
            // Example: a map with keys "#" and "A" has size 2, so the bar is hidden for the rest
            // of this screen.
            if(countryGroup.indexMap.size() <= 2 && countryGroup.indexMap.containsKey("#")){
                isShowSpellBar = false;
                mSpellBar.setVisibility(View.GONE);
            }
            mSource = countryGroup.countries;
            mSectionIndex = countryGroup.indexMap;
            // If the user already typed a query, the fresh data is filtered with it instead of
            // replacing the visible search result with the full list.
            if (isHasQueryText) {
                search(mSearchView.getQuery().toString());
            } else {
                mAdapter.showList(mSource, true);
                setListViewMargin(true);
            }
        });

        // Sends a supported-countries request tagged with this activity's hash code, independent
        // of the local load above.
        loadFromServer();
    }

    /**
     * Holds only a weak reference to the context, so a pending reload does not by itself keep the
     * activity reachable.
     */
    static class CountriesLoadAndSortLoaderLiveData extends MutableLiveData<CountryGroup> {

        WeakReference<Context> mContextRef;

        public CountriesLoadAndSortLoaderLiveData(Context context) {
            mContextRef = new WeakReference<>(context);
        }

        @Override
        protected void onActive() {
            super.onActive();
            if(mContextRef.get() != null){
                Context context = mContextRef.get();

                BackgroundExecutor.runOnWorkHandler(()-> CountriesLoadAndSortLoader.loadAndSortList(context, result -> {
                    // postValue is used because the callback runs off the main thread; LiveData
                    // delivers the value on the main thread.
                    postValue(result);
                }));
            }

        }
    }

    private void loadFromServer() {
        SupportCountriesProtocol countriesProtocol = new SupportCountriesProtocol();
        countriesProtocol.sendRequestByJson(this.hashCode());
    }

    private void initView() {
        setTitle(R.string.select_country_code_title);
        setIsTitleCenterStyle(true);
        setDisplayHomeAsUpEnabled(false);
        // 初始化Toolbar
        updateToolBar(getString(R.string.select_country_code_title), true, R.menu.toolbar_ac_cancel_left, this);
        mSpellBar = Views.findViewById(this, R.id.ht_spell_bar);
        mSpellBar.setTouchSearchActionListener(this);
        if (!needShowSpellBar()) {
            mSpellBar.setVisibility(View.GONE);
        }
        mListView = Views.findViewById(this, R.id.list);
        mListView.setShadowVisible(false);
        TextView mEmptyView = Views.findViewById(this, R.id.empty_layout);
        mListView.setEmptyView(mEmptyView);
        // Returns false so the list still receives and handles the touch for scrolling and clicks.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mSpellBar != null) {
                    mSpellBar.a();

                }
                return false;
            }
        });
        mSearchViewGroup = Views.findViewById(this, R.id.search_header);
        mBackGround = Views.findViewById(this, R.id.foreground);
        TextView mTitle = Views.findViewById(this,
                R.id.toolbar_title);
        mTitle.setText(UCResourceHelper.getAppName(this));
        // The foreground overlay swallows touches while it is visible; see mOnTouchListener.
        mBackGround.setOnTouchListener(mOnTouchListener);
        if (mSearchViewGroup != null) {
            mSearchView = mSearchViewGroup.getSearchView();
        }
        mSearchView.setQueryHint(getString(R.string.select_country_code_search_tips));
        // Starts with an empty query without submitting it.
        mSearchView.setQuery(new String(), false);
        mSearchView.setOnQueryTextFocusChangeListener(mOnFocusChangeListener);
        mSearchViewGroup.setOnAnimationListener(mOnAnimListener);
        mSearchViewGroup.addOnStateChangeListener(this);
        mSearchView.setOnQueryTextListener(mOnQueryTextListener);
        if (mSearchViewGroup != null) {
            mSearchViewGroup.setOnSearchViewClickListener(mOnSearchViewClickListener);
        }
        mAdapter = new PinnedAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against positions outside the current adapter data, for example after the
                // list was swapped.
                if (position < 0 || position >= mAdapter.getCount()) {
                    return;
                }

                CountryHeader item = mAdapter.getItem(position);
                // Section headers are rows in the same list, so they are clickable but must not
                // produce a result.
                if (item.isHeader) {
                    // ignore selecting header
                    return;
                }
                saveFavor(item.language);
                // finish activity
                Intent intent = new Intent();
                // The whole entry is put in the intent, so the caller reads name, prefix and the
                // other fields from it.
                intent.putExtra(KEY_EXTRA_SELECT_COUNTRYCODE, item);
                UCLogUtil.i("country--select", "entity=" + item);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        e_2.a(mListView, false);

    }

    private boolean needShowSpellBar() {
        // Allowed only for the zh-TW, zh-HK and zh-CN tags (compared case-insensitively) or any
        // tag starting with "en-", and only while isShowSpellBar is still true.
        String language = UCDeviceInfoUtil.getLanguageTag();
        return ("zh-TW".equalsIgnoreCase(language) || "zh-HK".equalsIgnoreCase(language) || "zh-CN".equalsIgnoreCase(language) || language.startsWith("en-"))
                && isShowSpellBar;
    }

    /**
     * save favoured countries list
     */
    private void saveFavor(String language) {
        // Stores the chosen entry's language value as the favoured country through the
        // shared-preferences helper.
        UCSPHelper.setFavorCountries(this, language);
    }


    @Override
    public void onDestroy() {
        // Clears view, data, animator and base-class references after the framework teardown, so
        // they are not held through this activity instance.
        super.onDestroy();
        mListView = null;
        mSpellBar = null;
        mSearchViewGroup = null;
        mSearchView = null;
        mBackGround = null;
        mSource = null;
        mSectionIndex = null;
        mAdapter = null;
        mSearchAnimator = null;
        mContainerPaddingAnimator = null;
        searchMarginTopSetter = null;
        viewPaddingTopSetter = null;
        mCubicBezierInterpolator = null;
        mCubicBezierOutInterpolator = null;
        mToolbar = null;
        mColorAppBarLayout = null;
        mContentLayout = null;
        mNetErrorView = null;
    }

    /**
     * Shows a mixed list of header and country rows and reuses a view holder stored in each row's
     * tag. Only the first position is reported as pinnable.
     */
    private class PinnedAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

        private ArrayList<CountryHeader> mCountries;

        /**
         * View type values must stay within 0..VIEW_TYPE_COUNT-1, as the list recycler requires.
         */
        private static final int VIEW_TYPE_SECTION = 0;
        private static final int VIEW_TYPE_CONTENT = 1;
        private static final int VIEW_TYPE_COUNT = 2;

        private class ViewSectionHolder {
            TextView mViewSectionName;

            ViewSectionHolder(View view) {
                mViewSectionName = Views.findViewById(view, R.id.country_header);
            }

        }

        private class ViewContentHolder {
            TextView mCountry;
            TextView mMobilePrefix;
            View mLine;

            ViewContentHolder(View view) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    view.setForceDarkAllowed(true);
                }
                mCountry = Views.findViewById(view, R.id.country);
                mMobilePrefix = Views.findViewById(view,
                        R.id.mobile_prefix);
                mLine = Views.findViewById(view, R.id.bottom_line);
            }

            void bindView(int position, CountryHeader header) {
                if (header != null) {
                    mCountry.setText(header.name);
                    mMobilePrefix.setText(header.mobilePrefix);
                    // The divider is hidden on every bound row.
                    mLine.setVisibility(View.INVISIBLE);
                }
            }

        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public boolean isItemViewTypePinned(int position) {
            return position == 0;
        }

        @Override
        public int getItemViewType(int position) {
            // The isHeader flag on each entry selects between the section layout and the country
            // row layout.
            if (getItem(position).isHeader) {
                return VIEW_TYPE_SECTION;
            } else {
                return VIEW_TYPE_CONTENT;
            }
        }

        @Override
        public int getCount() {
            // A null or empty list reports zero rows, so the list shows its empty view.
            return Lists.isNullOrEmpty(mCountries) ? 0 : mCountries.size();
        }

        @Override
        public CountryHeader getItem(int position) {
            return Lists.isNullOrEmpty(mCountries) ? null : mCountries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // The recycled convertView always has the same view type as the position, so its tag
            // can be cast to the matching holder.
            if (getItemViewType(position) == VIEW_TYPE_SECTION) {
                ViewSectionHolder holder;
                if (convertView == null) {
                    View view = LayoutInflater.from(getSelfContext())
                            .inflate(R.layout.widget_ac_item_country_header, parent, false);
                    holder = new ViewSectionHolder(view);
                    convertView = view;
                    view.setTag(holder);
                } else {
                    holder = (ViewSectionHolder) convertView.getTag();
                }

                CountryHeader data = getItem(position);
                // A header with empty text keeps whatever text the recycled view had before.
                if (data != null && !TextUtils.isEmpty(data.header)) {
                    holder.mViewSectionName.setText(data.header);
                }
                // The background and text colors are set on every bind, so onResume's refresh can
                // reapply them.
                holder.mViewSectionName.setBackgroundColor(d_2.e().b(getApplication()));

                holder.mViewSectionName.setTextColor(ContextCompat
                        .getColor(mContext, UCResourceHelper.getNxColorPrimaryColor()));
            } else if (getItemViewType(position) == VIEW_TYPE_CONTENT) {
                ViewContentHolder holder;
                if (convertView == null) {
                    View view = LayoutInflater.from(getSelfContext())
                            .inflate(R.layout.widget_ac_item_country_areacode, parent, false);
                    holder = new ViewContentHolder(view);
                    convertView = view;
                    view.setTag(holder);
                } else {
                    holder = (ViewContentHolder) convertView.getTag();
                }

                holder.bindView(position, getItem(position));
            } else {
                convertView = null;
            }

            return convertView;
        }

        /**
         * The list reference is kept as given, not copied, so the full source list and the adapter
         * share one list. Pinning is on for the full list and off for search results.
         */
        void showList(ArrayList<CountryHeader> countries, boolean enablePinned) {
            mCountries = countries;
            mListView.setPinnedSectionEnable(enablePinned);
            notifyDataSetChanged();
        }

    }

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on the foreground overlay. It consumes all of its events, so touches do
            // not reach the list below it.
            if (v.getId() == R.id.foreground) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // During a search view animation the down event is not consumed, so this
                    // gesture is ignored by the overlay.
                    if (!isAnmiEnd) {
                        return false;
                    }
                    if (needShowSpellBar()) {
                        mSpellBar.setVisibility(View.VISIBLE);
                    }
                    mSpellBar.a();
                    // Moving the search group to state 0 triggers onStateChange, which runs
                    // animBack.
                    mSearchViewGroup.changeStateWithAnimation(0);
                }
                return true;
            }
            return false;
        }
    };

    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Runs when the search view loses focus with no query typed; it brings the index bar
            // back if allowed.
            if (!hasFocus && !isHasQueryText && (v instanceof SearchView)) {
                isHasQueryText = false;
                if (needShowSpellBar()) {
                    mSpellBar.setVisibility(View.VISIBLE);
                }
                mSpellBar.a();
            }
        }

    };

    private NearSearchView.OnAnimationListener mOnAnimListener = new NearSearchView.OnAnimationListener() {
        @Override
        public void onAnimationStart(int currentState) {
            // Fires for both directions of the state change.
            isAnmiEnd = false;
        }

        @Override
        public void onAnimationEnd(int currentState) {
            isHasQueryText = false;
            // The query is cleared after every state animation. If text was present, the query
            // listener gets an empty change and restores the full list.
            mSearchView.setQuery(new String(), false);
            isAnmiEnd = true;
        }
    };

    private SearchView.OnQueryTextListener mOnQueryTextListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Keeps the text without submitting again. Returning false lets the search view do its
            // default submit handling.
            mSearchView.setQuery(query, false);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // An empty query restores the full pinned list and shows the overlay again; any other
            // text hides the overlay and filters.
            if (newText.isEmpty()) {
                isHasQueryText = false;
                mBackGround.setVisibility(View.VISIBLE);
                mAdapter.showList(mSource, true);
                setListViewMargin(true);
            } else {
                isHasQueryText = true;
                mBackGround.setVisibility(View.GONE);
                search(newText);
            }

            return false;
        }
    };

    /**
     * Builds the result as a set of matching entries, so each entry appears at most once and the
     * rows follow hash iteration order, not source order.
     */
    @SuppressWarnings("unchecked")
    public void search(String newText) {
        // search data, and add to match set
        if (TextUtils.isEmpty(newText) || mSource == null) {
            // Nothing is done before data has loaded or for empty text, so the current list stays
            // as it is.
            return;
        }
        HashSet<CountryHeader> set = Sets.newHashSet();
        for (CountryHeader data : mSource) {
            if (!TextUtils.isEmpty(data.name)) {
                // Matches substrings either exactly or after lower-casing both sides. Example: the
                // query "chi" misses "China" case-sensitively but matches "china".
                if ((data.name.contains(newText)) ||
                        (!TextUtils.isEmpty(newText) && data.name.toLowerCase()
                                .contains(newText.toLowerCase()))) {
                    set.add(data);
                }
            }
        }
        // Search results are shown unpinned and with no right margin.
        mAdapter.showList(new ArrayList(set), false);
        setListViewMargin(false);

    }

    /**
     * The full list gets a right margin of the NXM10 dimension; search results get none.
     */
    public void setListViewMargin(boolean isActived) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mListView.getLayoutParams();
        if (isActived) {
            params.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.NXM10), 0);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
    }

    private NearSearchView.OnSearchViewClickListener mOnSearchViewClickListener = new NearSearchView.OnSearchViewClickListener() {
        @Override
        public void onSearchViewClick() {
            // INVISIBLE rather than GONE, so the index bar keeps its layout space while search is
            // opening.
            mSpellBar.setVisibility(View.INVISIBLE);
            mSpellBar.a();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 && mSearchViewGroup != null) {
            // With a query active, the first back press returns to the full list instead of
            // leaving. Because the flag is cleared here, the next back press reaches the default
            // handling.
            if (isHasQueryText) {
                // show default data
                mAdapter.showList(mSource, true);
                setListViewMargin(true);
                isHasQueryText = false;
                mSpellBar.a();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onKey(CharSequence sequence) {
        // Index jumps work only while pinning is on, that is while the full list is shown.
        if (!TextUtils.isEmpty(sequence) && mListView.isPinnedSectionEnable()) {
            if (mSectionIndex != null && mSectionIndex.size() > 0 &&mSectionIndex.containsKey(sequence)) {
                int location = mSectionIndex.get(sequence);
                // Positions outside 1..count-1 fall back to the top. Example: with 100 rows,
                // location 42 selects row 42 and location 150 selects row 0.
                mListView.setSelection((location > 0
                        && location <= (mAdapter.getCount() - 1)) ? location : 0);
            }
        }
    }

    @Override
    public void onLongKey(CharSequence sequence) {

    }

    @Override
    public void onStateChange(int oldState, int newState) {
        // State 1 means search is opening and state 0 means it is closing; any other state is
        // ignored.
        if (newState == 1) {
            animToSearch();
        } else if (newState == 0) {
            animBack();
        }
    }

    private void animToSearch() {
        if (needShowSpellBar()) {
            mSpellBar.setVisibility(View.INVISIBLE);
            mSpellBar.a();
        }
        // The animators are built once, on the first entry to search. They capture the search
        // group's top margin and the app bar height at that moment, and later calls reuse those
        // start and end values.
        if (mSearchAnimator == null) {
            searchMarginTopSetter = new ViewTopMarginSetter();
            searchMarginTopSetter.addView(mColorAppBarLayout);
            int mSearchStartTopMargin = ViewTopMarginSetter.getViewTopMargin(mSearchViewGroup);
            int mContainerStartPaddingTop = mColorAppBarLayout.getHeight();
            // Moves the top margin of the views added to the setter (the app bar) from the search
            // group's margin to minus the app bar height. Example: margin 0 and a 168px app bar
            // animate from 0 to -168.
            mSearchAnimator = ObjectAnimator.ofInt(searchMarginTopSetter, "topMargin", mSearchStartTopMargin, -mContainerStartPaddingTop);
            mSearchAnimator.setDuration(mLineDuration);
            viewPaddingTopSetter = new ViewPaddingTopSetter(mContentLayout);
            // Animates the content layout's top padding down to 0 so the list moves up with the
            // bar.
            mContainerPaddingAnimator = ObjectAnimator.ofInt(viewPaddingTopSetter, "paddingTop", mContentLayout.getPaddingTop(), 0);
            mContainerPaddingAnimator.setDuration(mLineDuration);
        }
        mSearchAnimator.setInterpolator(mCubicBezierInterpolator);
        mContainerPaddingAnimator.setInterpolator(mCubicBezierInterpolator);
        mSearchAnimator.start();
        mContainerPaddingAnimator.start();
        mToolbar.animate().alpha(0).setDuration(mFadeDuration).start();
        mBackGround.setVisibility(View.VISIBLE);
        // Alpha is reset to 0 before the fade, so the overlay always fades in from transparent.
        mBackGround.setAlpha(0);
        ViewPropertyAnimator foregroundAnimator = mBackGround.animate().alpha(1f).setDuration(mFadeDuration);
        foregroundAnimator.start();
    }

    /**
     * Must follow animToSearch, which creates both animators; it reverses them with the out curve.
     */
    private void animBack() {
        if (needShowSpellBar()) {
            mSpellBar.setVisibility(View.VISIBLE);
            mSpellBar.a();
        }
        mSearchAnimator.setInterpolator(mCubicBezierOutInterpolator);
        mContainerPaddingAnimator.setInterpolator(mCubicBezierOutInterpolator);
        mSearchAnimator.reverse();
        mContainerPaddingAnimator.reverse();
        // The toolbar was only faded to alpha 0, so it is made visible and faded back in.
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.animate().alpha(1f).setDuration(mFadeDuration).start();
        ViewPropertyAnimator foregroundAnimator = mBackGround.animate().alpha(0).setDuration(mFadeDuration);
        // withEndAction exists only from API 16; older devices use a listener to hide the overlay
        // at the end of the fade.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            foregroundAnimator.withEndAction(new Runnable() {
                @Override
                public void run() {
                    // GONE after the fade, so the transparent overlay stops consuming touches
                    // meant for the list.
                    mBackGround.setVisibility(View.GONE);
                }
            });
        } else {
            foregroundAnimator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mBackGround.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        foregroundAnimator.start();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The cancel item finishes without calling setResult, so the caller receives the default
        // canceled result. Every menu click is reported as handled.
        if (item.getItemId() == R.id.operate) {
            finish();

        }
        return true;
    }
}
