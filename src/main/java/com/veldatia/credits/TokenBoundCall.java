package com.veldatia.credits;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.platform.usercenter.mcbasic.mvvm.CoreResponse;
import com.platform.usercenter.mcbasic.mvvm.protocol.BaseProtocolNoTokenHandle;
import com.platform.usercenter.mctools.McBaseApp;

/** A call that carries the signed-in user's token: the token is fetched first, then the call made. */
public abstract class TokenBoundCall<T> extends BaseProtocolNoTokenHandle<T> {

    @NonNull
    public abstract LiveData<CoreResponse<T>> createCall(String token);

    @NonNull
    @Override
    public final LiveData<CoreResponse<T>> createCall() {
        return Transformations.switchMap(CreditAccountHelper.getSecondaryToken(McBaseApp.getContext()), this::createCall);
    }
}
