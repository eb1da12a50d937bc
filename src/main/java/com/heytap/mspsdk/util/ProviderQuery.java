package com.heytap.mspsdk.util;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.heytap.mspsdk.log.MspLog;

/**
 * Reads a content provider through a client that is released again before returning.
 */
public class ProviderQuery {

    /**
     * query the provider.
     * UnstableContentProviderClient does not hold a strong reference to the provider. If that provider is in a separate process that crash,
     * subsequent attempts to access the provider through that client wil throw a DeadObjectException.
     */
    @SuppressWarnings("ConstantConditions")
    public static Cursor queryProvider(Context context, Uri providerUri) {
        Cursor cursor = null;
        ContentProviderClient client = null;
        try {
            // An unstable client means a crash in the provider's process does not take this
            // process down with it. A null client, meaning nothing resolves for the uri, leaves
            // the result null.
            client = context.getContentResolver().acquireUnstableContentProviderClient(providerUri);
            if(client !=null){
                cursor = client.query(providerUri, null, null, null, null);
            }
        } catch (Throwable e) {
            // Every failure is logged and swallowed, so callers only ever see a cursor or null.
            MspLog.e("provider","query error",e);
        }finally{
            // Runs whether or not the query succeeded, so the client is never left acquired.
            if(client !=null){
                if (Build.VERSION.SDK_INT >= 24) {
                    client.release();
                }else{
                    client.release();
                }
            }
        }
        return cursor ;
    }
}
