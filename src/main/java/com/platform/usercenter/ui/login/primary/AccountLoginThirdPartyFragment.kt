/*
 * Shows one primary third-party login card whose logo, name and last-login badge follow the
 * primary component config held in an activity-scoped view model. A tap first checks the network,
 * then hands off to an agreement observer, which reports the privacy outcome through
 * mPrivacyCallBack. The third-party login is launched through a lifecycle-registered login
 * observer only when that outcome is checked. Both observers are built in onCreate, before any
 * view exists to be clicked, and the view fields are bound in onViewCreated before the config
 * observer writes to them.
 */
package com.platform.usercenter.ui.login.primary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProviders
import com.heytap.nearx.uikit.widget.NearScaleCardView
import com.platform.usercenter.account.LoginFullPrivacyTrace
import com.platform.usercenter.account.LoginFullTrace
import com.platform.usercenter.callback.Callback
import com.platform.usercenter.data.AgreementResult
import com.platform.usercenter.observer.AccountAgreementObserver
import com.platform.usercenter.observer.ThirdLoginObserver
import com.platform.usercenter.third.viewmodel.ThirdAccountViewModel
import com.platform.usercenter.third.viewmodel.ThirdLoginViewModel
import com.platform.usercenter.tools.net.NetInfoHelper
import com.platform.usercenter.trace.rumtime.AutoTrace
import com.platform.usercenter.ui.BaseInjectFragment
import com.platform.usercenter.ui.login.ComponentConfigVo
import com.platform.usercenter.utils.FullThirdEventListener
import com.platform.usercenter.viewmodel.ComponentConfigViewModel
import com.platform.usercenter.viewmodel.ConfigViewModel
import com.platform.usercenter.viewmodel.SessionViewModel
import javax.inject.Inject
import javax.inject.Named
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/third_login/third_fragment")
class AccountLoginThirdPartyFragment : BaseInjectFragment() {

    /**
     * The activityViewModels lambdas read this factory only when their view model is first
     * accessed, so it must be injected before that first access.
     */
    @Inject
    lateinit var mFactory: ViewModelProvider.Factory

    //注入的 is_exp 标志
    @JvmField
    @Inject
    @Named("is_exp")
    var mIsExp = false

    private val mSessionViewModel: SessionViewModel by activityViewModels {
        mFactory
    }

    /**
     * Activity-scoped, so the primary config, order and last-login name seen here are the same
     * instance any other fragment of this activity gets with this factory.
     */
    private val mComponentConfigViewModel: ComponentConfigViewModel by activityViewModels {
        mFactory
    }

    private lateinit var mLoginThirdPartyNscv: NearScaleCardView
    private lateinit var mThirdPartyLogoIv: ImageView
    private lateinit var mThirdPartyNameTv: TextView

    //是否上次登录
    private lateinit var mLastLoginView: View

    //隐私授权相关
    private var mAccountAgreementObserver: AccountAgreementObserver? = null

    private lateinit var mThirdLoginViewModel: ThirdLoginViewModel
    private lateinit var mThirdLoginObserver: ThirdLoginObserver

    private lateinit var mConfigViewModel: ConfigViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this fragment alone, unlike the login view model below, which is scoped to the
        // activity and built with its own factory rather than the injected one.
        mConfigViewModel =
            ViewModelProviders.of(this@AccountLoginThirdPartyFragment, mFactory).get(ConfigViewModel::class.java)

        mThirdLoginViewModel =
            ViewModelProviders.of(requireActivity(), ThirdAccountViewModel.Factory()).get(ThirdLoginViewModel::class.java)

        //隐私授权
        mAccountAgreementObserver = AccountAgreementObserver(this@AccountLoginThirdPartyFragment, mPrivacyCallBack)

        //三方
        val processProvider = mThirdLoginViewModel.initProcessProvider()
        // The process provider created by the activity-scoped login view model is handed to the
        // listener, which ties login events to this fragment.
        val thirdEventListener = FullThirdEventListener(this@AccountLoginThirdPartyFragment, processProvider)
        mThirdLoginObserver =
            ThirdLoginObserver(this@AccountLoginThirdPartyFragment, mFactory, false, thirdEventListener)
        // Registering in onCreate makes the login observer follow this fragment's lifecycle from
        // creation, before mPrivacyCallBack can call its launch method.
        lifecycle.addObserver(mThirdLoginObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.platform.usercenter.account.R.layout.fragment_account_login_third, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mLoginThirdPartyNscv = view.findViewById(com.platform.usercenter.account.R.id.thirdPartyLogin_nscv)
        mLoginThirdPartyNscv.setOnClickListener {
            // Returning early means the agreement flow never starts offline, so the privacy
            // callback cannot fire from this tap.
            if (!NetInfoHelper.isConnectNet(context)) {
                showNoNetworkToast(mLoginThirdPartyNscv)
                return@setOnClickListener
            }
            // The privacy fragment is looked up in the parent fragment manager by id; the outcome
            // arrives asynchronously in mPrivacyCallBack, not as a return value.
            mAccountAgreementObserver!!.launch(
                parentFragmentManager.findFragmentById(com.platform.usercenter.account.R.id.account_login_privacy_and_help),
                "ALL", null
            )

        }

        mThirdPartyLogoIv = view.findViewById(com.platform.usercenter.account.R.id.thirdPartyLogo_iv)
        mThirdPartyNameTv = view.findViewById(com.platform.usercenter.account.R.id.thirdPartyName_tv)

        mLastLoginView = view.findViewById(com.platform.usercenter.account.R.id.layout_last_login_record)

        // Observed with the view lifecycle as owner, so each newly created view receives the
        // current value once it is started, after the views used here have been assigned.
        mComponentConfigViewModel.getPrimaryConfigLiveData().observe(viewLifecycleOwner) { configData ->
            (mComponentConfigViewModel.componentVoMap[configData.name] as ComponentConfigVo?)?.also {
                // A config name with no entry in componentVoMap gives null, so logo, name and
                // badge all keep whatever state they had before.
                mThirdPartyLogoIv.setImageResource(it.logo)
                mThirdPartyNameTv.text = getString(it.name)
                //上次登录
                if (configData.name == mComponentConfigViewModel.lastLoginConfigName) {
                    // For example, if the primary config and the last-login name are the same
                    // name, the badge shows; any other primary name hides it.
                    mLastLoginView.visibility = View.VISIBLE
                } else {
                    mLastLoginView.visibility = View.GONE
                }
            }
        }

        view.findViewById<ImageView>(com.platform.usercenter.account.R.id.iv_close).setOnClickListener {
            // The trace reads lastLoginConfigName before clearLastLoginConfigName runs below, so
            // swapping these steps could report the name after it was cleared.
            AutoTrace.get().upload(
                LoginFullTrace.loginTip(
                    mComponentConfigViewModel.lastLoginConfigName,
                    "close",
                    mComponentConfigViewModel.primaryType,
                    mComponentConfigViewModel.currentOrders
                )
            )
            mLastLoginView.visibility = View.GONE
            mComponentConfigViewModel.clearLastLoginConfigName()
        }
    }

    /**
     * Kotlin runs property initializers at construction, so this callback already exists when
     * onCreate passes it to the agreement observer, even though it is declared last.
     */
    private val mPrivacyCallBack: Callback<AgreementResult> = Callback<AgreementResult> { result ->
        //登录操作
        if (result.checked) {
            (mComponentConfigViewModel.componentVoMap
                .get(mComponentConfigViewModel.getPrimaryConfig()?.name) as ComponentConfigVo?)?.also {
                AutoTrace.get().upload(
                    LoginFullTrace.firstLoginBtn(
                        "success",
                        mComponentConfigViewModel.getPrimaryType(),
                        mComponentConfigViewModel.getCurrentOrders(),
                        mComponentConfigViewModel.getPrimaryName(),
                        mComponentConfigViewModel.getPrimaryRegister()
                    )
                )
                // Starts the login for the type of the current primary config; if that config has
                // no map entry, neither the button trace nor the login happens.
                mThirdLoginObserver.launch(it.type)
            }
            // 上报隐私协议结果
            if (result.planType) {
                // The privacy result trace is uploaded whenever the terms were checked, even if no
                // login was launched above; planType selects which trace variant and which show
                // trace is sent.
                AutoTrace.get().upload(LoginFullPrivacyTrace.useProtocolAirBtn("1", result.popShowTrace))
            } else {
                AutoTrace.get().upload(LoginFullPrivacyTrace.useProtocolBtn("1", result.dialogShowTrace))
            }

        }
    }
}
