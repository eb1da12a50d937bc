/*
 * First screen of one-key registration. On view creation it rebuilds the supported-SIM list of the
 * activity-scoped OneKeyViewModel from slots 0 and 1, shows one line per card, and enables the
 * register button only if a card was found. The calling code is resolved once, from the first
 * card's country ISO checked against the stored supported-countries JSON, and falls back to +86.
 * It is passed under the countryCode key that OneKeyRegisterFragmentArgs reads on the next
 * destination.
 */
package com.platform.usercenter.ui.onkey.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.platform.usercenter.ac.cache.UCSPHelper;
import com.platform.usercenter.ac.support.country.CountryHeader;
import com.platform.usercenter.account.R;
import com.platform.usercenter.data.SimCardInfoBean;
import com.platform.usercenter.sdk.verifysystembasic.utils.TelephonyManagerUtils;
import com.platform.usercenter.ui.BaseInjectFragment;
import com.platform.usercenter.viewmodel.OneKeyViewModel;

import java.util.Locale;

import javax.inject.Inject;

/**
 * The start of one-key registration: the SIM cards the number can come from. Registering starts
 * the one-key dialog with the calling code of the chosen SIM's country.
 */
public class OneKeyRegisterMainFragment extends BaseInjectFragment {
    /**
     * Used when no card reports a country, when the stored country list is missing, or when no
     * entry matches.
     */
    private static final String DEFAULT_COUNTRY_CODE = "+86";
    @Inject
    ViewModelProvider.Factory mFactory;
    private OneKeyViewModel mOneKeyViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOneKeyViewModel = ViewModelProviders.of(requireActivity(), mFactory).get(OneKeyViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onekey_register_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Cleared first because the list lives in the activity-scoped view model, and each
        // recreated view would otherwise add the same cards again.
        mOneKeyViewModel.mSupportedList.clear();
        StringBuilder cards = new StringBuilder();
        String countryIso = null;
        // Only two slots are probed, and a null entity is skipped, so slot numbers stay physical.
        // For example, a single card in slot 1 gives one entry with slot 1, shown as SIM 2.
        for (int slot = 0; slot < 2; slot++) {
            TelephonyManagerUtils.TelEntity entity = TelephonyManagerUtils.getTelEntity(requireContext(), slot);
            if (entity == null) {
                continue;
            }
            SimCardInfoBean card = new SimCardInfoBean();
            card.slot = slot;
            card.subscriptionId = entity.getSubscriptionId();
            card.carrier = entity.getCarrierName();
            card.imsi = entity.getImsi();
            mOneKeyViewModel.mSupportedList.add(card);
            cards.append(getString(R.string.uc_onekey_sim, slot + 1, card.carrier)).append('\n');
            // Only the first card found sets the country, so with two cards the lower slot decides
            // the calling code.
            if (countryIso == null) {
                countryIso = entity.getCountryIso();
            }
        }
        // Picks the first listed card, whatever slot it came from. With an empty list the index is
        // still 0, but the button is disabled.
        mOneKeyViewModel.selectSimIndex = 0;
        ((TextView) view.findViewById(R.id.onekey_sim_cards)).setText(cards.toString().trim());
        View register = view.findViewById(R.id.onekey_register);
        register.setEnabled(!mOneKeyViewModel.mSupportedList.isEmpty());
        // Resolved once per view, not on each click, so the JSON is parsed once.
        String countryCode = callingCode(countryIso);
        register.setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putString("countryCode", countryCode);
            // The key must match what OneKeyRegisterFragmentArgs.fromBundle reads.
            findNavController().navigate(R.id.fragment_onekey_register, args);
        });
    }

    /** The calling code of the country, from the supported countries the server sent. */
    private String callingCode(String countryIso) {
        // A null JSON or an empty ISO skips parsing. Otherwise the ISO is upper-cased with
        // Locale.ROOT, so locale case rules cannot change it, and compared to each entry's
        // language. For example, "cn" becomes "CN", and the first entry with language "CN"
        // supplies its mobilePrefix.
        String json = UCSPHelper.getSupportCountries(requireContext());
        if (json != null && !TextUtils.isEmpty(countryIso)) {
            for (CountryHeader country : new Gson().fromJson(json, CountryHeader[].class)) {
                if (countryIso.toUpperCase(Locale.ROOT).equals(country.language)) {
                    return country.mobilePrefix;
                }
            }
        }
        return DEFAULT_COUNTRY_CODE;
    }
}
