/*
 * Runs the first step of registration. Each edit of the account field reports what kind of account
 * it holds, and that enables or disables the next button. Tapping next asks the server, through
 * VerifyViewModel, whether the account is already registered. A successful answer writes the
 * process token and the account into the activity-scoped SessionViewModel, so later screens of the
 * same activity can read them, and then navigates to the code page with a bundle built by
 * RegisterWithSmsFragmentArgs. The one-key entry is shown only when SIM slot 0 or 1 yields a
 * telephony entity.
 */
package com.platform.usercenter.ui.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.platform.usercenter.ac.utils.PatternUtils;
import com.platform.usercenter.account.R;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.observer.SelectCountryObserver;
import com.platform.usercenter.sdk.verifysystembasic.utils.TelephonyManagerUtils;
import com.platform.usercenter.ui.BaseInjectFragment;
import com.platform.usercenter.viewmodel.SessionViewModel;
import com.platform.usercenter.viewmodel.VerifyViewModel;
import com.platform.usercenter.widget.AccountUserNameEditText;

import javax.inject.Inject;

/**
 * Registration's first page: the phone number (with its calling code) or email to register. The
 * server tells whether it is taken; the code page then registers it, or takes it over (REBIND).
 * With a SIM in the phone, one-key registration is offered too.
 */
public class RegisterWithPhoneFragment extends BaseInjectFragment {
    /**
     * Assigned by RegisterWithPhoneFragment_MembersInjector. onCreate builds both view models with
     * it, so it must be set before onCreate runs.
     */
    @Inject
    ViewModelProvider.Factory mFactory;
    /**
     * Scoped to the activity, so the token and user name written here outlive this fragment and
     * reach the next registration screens of the same activity.
     */
    private SessionViewModel mSessionViewModel;
    /**
     * Scoped to this fragment and used only for the registration check.
     */
    private VerifyViewModel mVerifyViewModel;
    private SelectCountryObserver mCountryObserver;
    private AccountUserNameEditText mAccount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSessionViewModel = ViewModelProviders.of(requireActivity(), mFactory).get(SessionViewModel.class);
        mVerifyViewModel = ViewModelProviders.of(this, mFactory).get(VerifyViewModel.class);
        // The callback writes into mAccount, which is assigned only in onViewCreated. A picked
        // country therefore has to arrive after the view exists.
        mCountryObserver = new SelectCountryObserver(this, country -> mAccount.setCountryCodeText(country.mobilePrefix));
        // Added here so the observer is in place before onViewCreated wires the country-code tap
        // to selectCountry.
        getLifecycle().addObserver(mCountryObserver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_with_phone, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mAccount = view.findViewById(R.id.register_account);
        View next = view.findViewById(R.id.register_next);
        // Starts disabled. Only an edit that the field classifies as a mobile number or an email
        // enables it, so empty text or a plain account name cannot be checked.
        next.setEnabled(false);
        mAccount.setOnOperatorCallback(new AccountUserNameEditText.OnOperatorCallback() {
            @Override
            public void onCountryCodeClick() {
                mCountryObserver.selectCountry(requireContext());
            }

            @Override
            public void onLoginTypeChanged(String accountName, int type) {
                next.setEnabled(type == AccountUserNameEditText.TYPE_MOBILE || type == AccountUserNameEditText.TYPE_EMAIL);
            }
        });
        next.setOnClickListener(v -> checkAccount());
        View oneKey = view.findViewById(R.id.register_one_key);
        // A telephony entity in either slot, 0 or 1, is enough to show one-key registration. With
        // neither, the entry is GONE and takes no space.
        oneKey.setVisibility(TelephonyManagerUtils.getTelEntity(requireContext(), 0) != null
                || TelephonyManagerUtils.getTelEntity(requireContext(), 1) != null ? View.VISIBLE : View.GONE);
        oneKey.setOnClickListener(v -> findNavController().navigate(R.id.nav_one_key_register));
    }

    /**
     * Reads the trimmed account and its region, which is empty for an email and the calling-code
     * text otherwise. It asks the server with an empty captcha and observes on the view lifecycle,
     * so answers that arrive after the view is gone are dropped. For example, a registered phone
     * number goes to the code page as "mobile" with "REBIND", and an unregistered email goes as
     * "email" with "REGISTER". A loading status, or a success with no data, does nothing.
     */
    private void checkAccount() {
        String account = mAccount.getUserName();
        String region = mAccount.getRegion();
        mVerifyViewModel.checkRegister(account, region, "").observe(getViewLifecycleOwner(), result -> {
            if (Resource.isSuccessed(result.status) && result.data != null) {
                // Stored before navigating so the code page can read the token and name from the
                // shared session.
                mSessionViewModel.mProcessToken = result.data.getNextProcessToken();
                mSessionViewModel.mUserName = account;
                // Uses the same email test as the field's classification, so the type sent matches
                // the kind that enabled the button.
                boolean email = PatternUtils.matchEmailSimple(account);
                findNavController().navigate(R.id.register_new_user_verify_code, RegisterWithSmsFragmentArgs.toBundle(
                        account, email ? "email" : "mobile", region, result.data.isRegistered() ? "REBIND" : "REGISTER"));
            } else if (Resource.isError(result.status)) {
                // Only an error status reaches the user, shown as the server's message.
                toast(result.message);
            }
        });
    }
}
