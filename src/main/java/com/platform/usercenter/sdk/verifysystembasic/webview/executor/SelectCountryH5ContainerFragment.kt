package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.heytap.webpro.jsapi.JsApiResponse
import com.platform.usercenter.ac.cache.UCSPHelper
import com.platform.usercenter.ac.support.country.CountryHeader
import com.platform.usercenter.ac.support.country.SelectCountryAreaCodeActivity
import com.platform.usercenter.sdk.verifysystembasic.data.Country

/**
 * Finds a country for a verification page, without a view of its own: the country of an area
 * (getCountryByArea, jsArea), or the one the user picks in the country list (openCountryListPage).
 * The answer goes to the activity as the fragment result "COUNTRY_CALLBACK_KEY" (country, code 0;
 * or a failure code and message).
 */
class SelectCountryH5ContainerFragment : Fragment() {

    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val header = result.data?.getParcelableExtra<CountryHeader>(SelectCountryAreaCodeActivity.KEY_EXTRA_SELECT_COUNTRYCODE)
        if (result.resultCode == Activity.RESULT_OK && header != null) {
            answer(Country(header.name, header.language, header.mobilePrefix), 0, null)
        } else {
            answer(null, JsApiResponse.CODE_FAILED, "no country chosen")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            return
        }
        val args = requireArguments()
        if (args.getBoolean("getCountryByArea")) {
            val area = args.getString("jsArea")
            val json = UCSPHelper.getSupportCountries(requireContext())
            val found = json?.let { Gson().fromJson(it, Array<CountryHeader>::class.java) }?.firstOrNull { it.language == area }
            if (found != null) {
                answer(Country(found.name, found.language, found.mobilePrefix), 0, null)
            } else {
                answer(null, JsApiResponse.CODE_FAILED, "no country for area $area")
            }
        } else if (args.getBoolean("openCountryListPage")) {
            launcher.launch(Intent(requireContext(), SelectCountryAreaCodeActivity::class.java)
                .putExtra(SelectCountryAreaCodeActivity.KEY_EXTRA_LAUNCHER_IN_MODAL, args.getBoolean("isLauncherPageInModal")))
        } else {
            answer(null, JsApiResponse.CODE_ILLEGAL, "nothing to find")
        }
    }

    private fun answer(country: Country?, code: Int, message: String?) {
        parentFragmentManager.setFragmentResult("COUNTRY_CALLBACK_KEY", Bundle().apply {
            putParcelable("COUNTRY_CALLBACK_KEY", country)
            putInt("code", code)
            putString("message", message)
        })
    }
}
