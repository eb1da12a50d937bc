/*
 * Builds and edits a vote inside a dialog: a title, a list of options that are either text or
 * image, a single or multiple choice switch, and a deadline, then hands the result to an
 * AddVoteListener. Every edit to the title, switch, options, type or deadline runs
 * checkCompleteEnabled, so the submit button is enabled only while all parts are valid. The option
 * list mOptions is shared between the dialog and the AddVoteOptionAdapter, so each change to it is
 * followed by notifyDataSetChanged. Choosing the vote type and picking an image go out through the
 * listener and come back through onFontVoteSelect, onImageVoteSelect and onVoteImageSelect.
 * initView must run before setVoteData, removeOption or onVoteImageSelect, because those use the
 * adapter or binding without null checks.
 */
package com.android.realme2.post.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.realme.utils.DateUtils;
import com.android.realme.utils.ResHelper;
import com.android.realme.view.adapter.TextWatcherAdapter;
import com.android.realme.view.widget.FixedLinearLayoutManager;
import com.android.realme2.app.base.BaseDialog;
import com.android.realme2.common.widget.ConfirmDialog;
import com.android.realme2.post.model.entity.AddVoteEntity;
import com.android.realme2.post.model.entity.AddVoteOptionEntity;
import com.android.realme2.post.view.adapter.AddVoteOptionAdapter;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lanmenix.base.util.CollectionUtils;
import com.lanmenix.base.util.KeyboardUtil;
import com.lanmenix.base.util.StringUtils;
import com.lanmenix.base.util.ThemeUtils;
import com.lanmenix.community.R;
import com.lanmenix.community.databinding.DialogAddVoteBinding;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import com.bigkoo.pickerview.listener.CustomListener;

public class PostAddVoteDialog extends BaseDialog<DialogAddVoteBinding> {
    /**
     * Minimum option counts: a single choice vote needs at least 2 options and a multiple choice
     * vote at least 3. They are used both to pad the list when the switch changes and to validate
     * it in isOptionValid.
     */
    private static final int SINGLE_MIN_OPTION_NUM = 2;
    private static final int MULTIPLE_MIN_OPTION_NUM = 3;

    private final AddVoteListener mListener;
    /**
     * Submit passes this same list object as the entity's items, so the entity sees any later
     * change made to it.
     */
    private final List<AddVoteOptionEntity> mOptions = new ArrayList<>();

    private AddVoteOptionAdapter mOptionAdapter;
    private TimePickerView mVoteDeadLinePicker;
    private ConfirmDialog mExitDialog;
    /**
     * Stays null until a date is picked or setVoteData runs; a null value keeps submit disabled
     * and counts as empty content when closing.
     */
    private Date mDeadline;
    /**
     * Copied onto each new option in createNewOption, and sent as type 1 (image) or 0 (text) on
     * submit.
     */
    private boolean mIsImageOption = false;

    public PostAddVoteDialog(@NonNull Context context, AddVoteListener listener) {
        super(context, R.style.ShareDialogStyle);
        this.mListener = listener;
    }

    @Override
    protected void init() {
        // Together with the empty onBackPressed, this leaves the close button and submit as the
        // only ways out of the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        View closeBtn = mBinding.ivClose;
        View submitBtn = mBinding.tvComplete;

        View voteTypeText = mBinding.tvVoteType;
        View voteTypeSelect = mBinding.tvVoteTypeSelect;
        EditText titleEditText = mBinding.etTitle;

        View multipleText = mBinding.tvMultiple;
        CompoundButton multipleSelect = mBinding.switchMultiple;
        View addOptionBtn = mBinding.tvAddOption;

        View voteDeadLine = mBinding.tvDeadline;
        View voteDeadLineSelect = mBinding.tvDeadlineSelect;

        // watch title change to update submit button.
        titleEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                checkCompleteEnabled();
            }
        });

        // Turning multiple choice on pads the list up to 3 options; turning it off never removes
        // the extra options.
        multipleSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateOptionData(isChecked);
            checkCompleteEnabled();
        });

        // Leaves at once when nothing has been entered; otherwise it asks for confirmation before
        // discarding.
        closeBtn.setOnClickListener(v -> {
            if (isVoteContentEmpty()) {
                exitAddVote();
            } else {
                showExitConfirmDialog();
            }
        });

        // The button is enabled only when checkCompleteEnabled found a non-null future deadline,
        // so mDeadline is set here. endAt is whole seconds, so a deadline of 90,500 ms becomes 90.
        // With no listener a click does nothing and the dialog stays open.
        submitBtn.setOnClickListener(v -> {
            if (mListener != null) {
                AddVoteEntity voteEntity = new AddVoteEntity();
                voteEntity.title = titleEditText.getText().toString().trim();
                voteEntity.type = mIsImageOption ? 1 : 0;
                voteEntity.multiple = multipleSelect.isChecked();
                voteEntity.items = mOptions;
                voteEntity.endAt = (int) (mDeadline.getTime() / 1000);
                mListener.onAddVoteComplete(voteEntity);
                dismiss();
            }
        });

        // The dialog does not change the type itself; it changes only when onFontVoteSelect or
        // onImageVoteSelect is called.
        View.OnClickListener onVoteTypeSelectTextListener = v -> {
            if (mListener != null) {
                mListener.onVoteTypeSelect();
            }
        };
        voteTypeText.setOnClickListener(onVoteTypeSelectTextListener);
        voteTypeSelect.setOnClickListener(onVoteTypeSelectTextListener);

        // Flipping the switch from its label also fires the change listener, which pads the
        // options and rechecks submit.
        multipleText.setOnClickListener((v -> multipleSelect.setChecked(!multipleSelect.isChecked())));
        initOptionsView();
        addOptionBtn.setOnClickListener(v -> addNewOption());

        // The picker is built on first use and reused after that. onConfigurationChanged drops it,
        // so the next click rebuilds it with the current theme colours. The keyboard is hidden
        // before the picker is shown.
        View.OnClickListener onVoteDeadLineSelectListener = v -> {
            if (mVoteDeadLinePicker == null) {
                mVoteDeadLinePicker = createVoteDeadlinePicker();
            }

            hideKeyboard();
            mVoteDeadLinePicker.show();
        };
        voteDeadLine.setOnClickListener(onVoteDeadLineSelectListener);
        voteDeadLineSelect.setOnClickListener(onVoteDeadLineSelectListener);

        initViewByDarkMode();
    }

    /**
     * click complete is available only if the following items are valid:
     * - title
     * - options
     * - deadline
     */
    public void checkCompleteEnabled() {
        // The title is trimmed, so a title made only of spaces does not count. The deadline must
        // be later than the current time at the moment of the check.
        boolean enabled = StringUtils.isNotEmpty(mBinding.etTitle.getText().toString().trim())
                && isOptionValid()
                && mDeadline != null
                && mDeadline.getTime() > System.currentTimeMillis();
        mBinding.tvComplete.setEnabled(enabled);
    }

    public void hidePermissionHint() {
        if (mBinding != null) {
            mBinding.viewPermissionHint.hide();
        }
    }

    /**
     * Dismisses and discards any picker so its colours are rebuilt on next use, then reapplies the
     * theme to the dialog.
     */
    public void onConfigurationChanged() {
        if (mVoteDeadLinePicker != null) {
            if(mVoteDeadLinePicker.isShowing()){
                mVoteDeadLinePicker.dismiss();
            }
            mVoteDeadLinePicker = null;
        }

        initViewByDarkMode();
    }

    /**
     * select deadline callback
     *
     * @param date deadline
     */
    public void onDeadlineSelect(Date date) {
        // Called both from the picker and from setVoteData. The date is stored even when there is
        // no binding yet.
        mDeadline = date;
        if (mBinding != null) {
            mBinding.tvDeadlineSelect.setText(DateUtils.formatForVoteDeadline(date));
        }

        checkCompleteEnabled();
    }

    public void onFontVoteSelect() {
        mIsImageOption = false;
        if (mBinding != null) {
            mBinding.tvVoteTypeSelect.setText(R.string.str_add_vote_type_text);
        }

        // Existing options switch to text, and new options follow mIsImageOption, so all options
        // share one type. Each option's image field is kept, but isOptionValid ignores it in text
        // mode.
        for (AddVoteOptionEntity option : mOptions) {
            option.isImageOption = false;
        }
        if (mOptionAdapter != null) {
            mOptionAdapter.notifyDataSetChanged();
        }

        checkCompleteEnabled();
    }

    public void onImageVoteSelect() {
        mIsImageOption = true;

        if(mBinding != null) {
            mBinding.tvVoteTypeSelect.setText(R.string.str_add_vote_type_image);
        }

        // Every option now needs an image as well as text, so submit can become disabled here.
        for (AddVoteOptionEntity option : mOptions) {
            option.isImageOption = true;
        }
        if (mOptionAdapter != null) {
            mOptionAdapter.notifyDataSetChanged();
        }

        checkCompleteEnabled();
    }

    public void onVoteImagePick(int position) {
        // Shows the external storage permission hint before handing off; hidePermissionHint
        // removes it again.
        mBinding.viewPermissionHint.showExternalHint();
        if (mListener != null) {
            mListener.onVoteImagePick(position);
        }
    }

    public void onVoteImageSelect(int position, String imagePath) {
        // Positions outside the list are ignored.
        if (position >= 0 && position < mOptions.size()) {
            mOptions.get(position).image = imagePath;
            mOptionAdapter.notifyDataSetChanged();
        }

    }

    /**
     * delete the selected one from option list
     *
     * @param position position of delete
     */
    public void removeOption(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list. Removing may drop the
        // list below its minimum size, and isOptionValid then disables submit.
        mOptions.remove(position);
        // notify view
        mOptionAdapter.notifyDataSetChanged();
        // update submit enabled or not
        checkCompleteEnabled();
    }

    /**
     * set Vote data during editing
     */
    public void setVoteData(AddVoteEntity entity) {
        // Items are copied into mOptions before the switch is set. If setChecked changes the
        // switch, its listener pads the list; two items with multiple set gain one blank option.
        // endAt is cast to long before multiplying: 3,000,000 seconds gives 3,000,000,000 ms,
        // which is larger than the int maximum of 2,147,483,647. The type is applied last, so
        // padded options also get the right isImageOption.
        mOptionAdapter.setIsMultiply(entity.multiple);

        mBinding.etTitle.setText(entity.title);
        mOptions.clear();
        mOptions.addAll(entity.items);
        mBinding.switchMultiple.setChecked(entity.multiple);
        onDeadlineSelect(new Date((long) entity.endAt * 1000));

        if (entity.type == 0) {
            onFontVoteSelect();
        } else {
            onImageVoteSelect();
        }
    }

    /**
     * The back key is ignored; the dialog closes only through its own buttons.
     */
    @Override
    public void onBackPressed() {
        // Do Nothing
    }

    @Override
    protected DialogAddVoteBinding getViewBinding(LayoutInflater inflater) {
        return DialogAddVoteBinding.inflate(inflater, null, false);
    }

    private void initOptionsView() {
        RecyclerView optionList = mBinding.rvOptions;
        optionList.setLayoutManager(new FixedLinearLayoutManager(mBinding.getRoot()
                .getContext(), LinearLayoutManager.VERTICAL, false));
        // Adds an 8dp gap below each option row.
        optionList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = ResHelper.getDimensionPixelOffsets(com.lanmenix.base.R.dimen.dp_8);
            }
        });
        // Starts with two blank options, the single choice minimum, before the adapter is built
        // over the list.
        mOptions.add(createNewOption());
        mOptions.add(createNewOption());
        mOptionAdapter = new AddVoteOptionAdapter(getOwnerActivity(), R.layout.item_add_vote_option, mOptions);
        mOptionAdapter.setOwner(this);
        optionList.setAdapter(mOptionAdapter);
        mOptionAdapter.notifyDataSetChanged();
    }

    private void updateOptionData(boolean isMultiply) {
        mOptionAdapter.setIsMultiply(isMultiply);
        if (isMultiply) {
            addRemainOptions(MULTIPLE_MIN_OPTION_NUM);
        } else {
            addRemainOptions(SINGLE_MIN_OPTION_NUM);
        }
        mOptionAdapter.notifyDataSetChanged();
    }

    /**
     * Adds only the missing blank options, never removes any: with 1 option and a target of 3, it
     * adds 2.
     */
    private void addRemainOptions(int targetCount) {
        if (mOptions.size() >= targetCount) {
            return;
        }

        int count = targetCount - mOptions.size();
        for (int index = 0; index < count; index++) {
            mOptions.add(createNewOption());
        }
    }

    private void addNewOption() {
        AddVoteOptionEntity option = createNewOption();
        mOptions.add(option);
        mOptionAdapter.notifyDataSetChanged();
    }

    private AddVoteOptionEntity createNewOption() {
        AddVoteOptionEntity option = new AddVoteOptionEntity();
        option.isImageOption = mIsImageOption;
        return option;
    }

    /**
     * Shows year, month, day, hour and minute, but not seconds, with empty unit labels. It is
     * drawn inside the dialog's own content view instead of a separate window. Dates run from now
     * to one month ahead.
     */
    private TimePickerView createVoteDeadlinePicker() {
        boolean isDarkMode = ThemeUtils.isDarkMode(getOwnerActivity());
        return new TimePickerBuilder(getOwnerActivity(), (date, v) -> onDeadlineSelect(date))
                .setDividerColor(ResHelper.getColor(isDarkMode ? R.color.color_333333 : R.color.color_d5d5d5))
                .setLayoutRes(R.layout.view_pickerview_time, getVoteDeadlinePickerListener())
                .setType(new boolean[]{true, true, true, true, true, false})
                .setTextColorCenter(ResHelper.getColor(isDarkMode ? com.lanmenix.base.R.color.color_ffffff
                        : com.lanmenix.base.R.color.color_000000))
                .setTextColorOut(ResHelper.getColor(R.color.color_999999))
                .setLabel("", "", "", "", "", "")
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .isDialog(false)
                .setRangDate(Calendar.getInstance(), getEndTime())
                .build();
    }

    /**
     * Calendar is lenient by default, so month overflow rolls forward. December moves to January
     * of the next year, and January 31 becomes February 31, which normalizes to March 3, or March
     * 2 in a leap year.
     */
    private Calendar getEndTime() {
        Calendar endTime = Calendar.getInstance();
        endTime.set(Calendar.MONTH, endTime.get(Calendar.MONTH) + 1);
        return endTime;
    }

    private CustomListener getVoteDeadlinePickerListener() {
        // Styles the custom layout's buttons. Submit calls returnData, which sends the chosen date
        // to the builder's select callback and so to onDeadlineSelect, then closes the picker.
        return v -> {
            Button submitBtn = v.findViewById(R.id.btnSubmit);
            submitBtn.setText(ResHelper.getString(R.string.str_accept_btn));
            submitBtn.setTextColor(ResHelper.getColor(com.lanmenix.base.R.color.color_000000));
            submitBtn.setTextSize(14);
            submitBtn.setOnClickListener(v1 -> {
                if (mVoteDeadLinePicker != null) {
                    mVoteDeadLinePicker.returnData();
                    mVoteDeadLinePicker.dismiss();
                }
            });

            Button cancelBtn = v.findViewById(R.id.btnCancel);
            cancelBtn.setText(ResHelper.getString(R.string.str_cancel));
            cancelBtn.setTextColor(ResHelper.getColor(com.lanmenix.base.R.color.color_000000));
            cancelBtn.setTextSize(14);
            cancelBtn.setOnClickListener(v12 -> {
                if (mVoteDeadLinePicker != null) {
                    mVoteDeadLinePicker.dismiss();
                }
            });
        };
    }

    /**
     * The title is not trimmed here, unlike in checkCompleteEnabled, so a title made of spaces
     * still triggers the exit confirmation.
     */
    private boolean isVoteContentEmpty() {
        // All three parts must be empty. Options count as empty when none has text or an image.
        return StringUtils.isEmpty(mBinding.etTitle.getText().toString())
                && isOptionsBlank()
                && mDeadline == null;
    }

    /**
     * Returns true for an empty list as well.
     */
    private boolean isOptionsBlank() {
        for (AddVoteOptionEntity option : mOptions) {
            if (StringUtils.isNotEmpty(option.text) || StringUtils.isNotEmpty(option.image)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Both the cancel callback and the dismiss depend on a listener being set.
     */
    private void exitAddVote() {
        if (mListener != null) {
            mListener.onAddVoteCancel();
            dismiss();
        }
    }

    /**
     * The confirmation dialog is built once and reused; accepting it exits through
     * onAddVoteCancel.
     */
    private void showExitConfirmDialog() {
        if (mExitDialog == null) {
            mExitDialog = createExitDialog();
        }

        mExitDialog.show();
    }

    private ConfirmDialog createExitDialog() {
        return new ConfirmDialog.Builder(getOwnerActivity())
                .setHint(R.string.str_add_vote_exit_hint)
                .setAccept(R.string.str_accept_btn)
                .setCancel(R.string.str_cancel)
                .setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onAcceptClick() {
                        exitAddVote();
                    }

                    @Override
                    public void onCancelClick() {
                        // Do Nothing
                    }
                })
                .build();
    }

    /**
     * Reapplies the themed background and switch track, then refreshes the option rows.
     */
    private void initViewByDarkMode() {
        boolean isDarkMode = ThemeUtils.isDarkMode(getOwnerActivity());
        if (mBinding != null) {
            int res = isDarkMode ? R.drawable.comm_bg_333333_top_corner_24dp : R.drawable.comm_bg_fafafa_top_corner_24dp;
            mBinding.clContainer.setBackgroundResource(res);
        }

        if (mBinding != null) {
            int trackRes = isDarkMode ? R.drawable.comm_shape_switch_track_dark
                    : R.drawable.comm_shape_switch_track;
            mBinding.switchMultiple.setTrackResource(trackRes);
        }

        if (mOptionAdapter != null) {
            mOptionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every option needs text, and in image mode an image as well; after that the count must meet
     * the minimum. With multiple choice on, 3 filled options pass and 2 fail. An empty list always
     * fails.
     */
    private boolean isOptionValid() {
        if (CollectionUtils.isEmpty(mOptions)) {
            return false;
        }

        boolean isMultiply = mBinding.switchMultiple.isChecked();
        Log.i("Tag", "isOptionValid: " + mOptions);
        int size = mOptions.size();
        for (int i = 0; i < size; i++) {
            if (StringUtils.isEmpty(mOptions.get(i).text)) {
                return false;
            }

            if (mIsImageOption && StringUtils.isEmpty(mOptions.get(i).image)) {
                return false;
            }
        }

        if (isMultiply) {
            return mOptions.size() >= MULTIPLE_MIN_OPTION_NUM;
        } else {
            return mOptions.size() >= SINGLE_MIN_OPTION_NUM;
        }
    }

    /**
     * Does nothing when no view has focus.
     */
    private void hideKeyboard() {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            KeyboardUtil.hideSoftInput(focusView);
        }
    }

    /**
     * Callbacks to the dialog's owner. onAddVoteComplete and onAddVoteCancel are each followed by
     * dismissing the dialog.
     */
    public interface AddVoteListener {
        /**
         * select vote type(text or image)
         */
        void onVoteTypeSelect();

        /**
         * complete editing vote
         *
         * @param entity vote data
         */
        void onAddVoteComplete(AddVoteEntity entity);

        /**
         * cancel editing vote
         */
        void onAddVoteCancel();

        /**
         * trigger the event of picking vote image
         */
        void onVoteImagePick(int position);
    }
}
