/*
 * Backs one-key registration. It forwards the mobile check and the random-code poll to the one-key
 * data source, and keeps the SIM choice and the usable SIM list for the screens.
 */
package com.platform.usercenter.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.data.SimCardInfoBean;
import com.platform.usercenter.data.request.OneKeyCheckMobileBean;
import com.platform.usercenter.data.request.OneKeyCheckRandCodeBean;
import com.platform.usercenter.repository.remote.RemoteOneKeyDataSource;

import java.util.ArrayList;
import java.util.List;

public class OneKeyViewModel extends ViewModel {
    private final RemoteOneKeyDataSource mDataSource;
    /**
     * Index of the chosen SIM. It starts at 0 and is set by callers.
     */
    public int selectSimIndex;
    /**
     * Filled by callers with the SIM cards usable for one-key registration. It starts empty.
     */
    public List<SimCardInfoBean> mSupportedList = new ArrayList<>();

    public OneKeyViewModel(RemoteOneKeyDataSource dataSource) {
        mDataSource = dataSource;
    }

    public LiveData<Resource<OneKeyCheckMobileBean.Result>> oneKeyCheckMobile(String processToken) {
        return mDataSource.checkMobile(processToken);
    }

    /** One poll of the carrier SMS result; called off the main thread. */
    public Resource<OneKeyCheckRandCodeBean.Result> checkRandCode(String randCode, String type) {
        // Returns a Resource rather than LiveData, so the calling thread gets the answer from this
        // call itself.
        return mDataSource.checkRandCode(randCode, type);
    }
}
