/*
 * Covers three helpers. HexUtil converts between bytes, hex text and strings, IpcBundles attaches
 * a common bundle to a service client's data, and ProviderQuery reads a content provider by URI.
 * KitProvider is registered under the test.kits authority, and its query returns one row holding
 * the URI's last path segment, so the test can see which URI reached it.
 */
package com.heytap.mspsdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.heytap.mspsdk.core.SdkRunTime;
import com.opos.process.bridge.client.BaseServiceClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IpcAndHexTest {

    public static class KitProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query gives a one-column cursor whatever the projection, selection or order, and
         * the test reads the column by index 0 only.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"kit"});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void hexEncodesAndDecodes() {
        assertEquals("0aff", HexUtil.bytesToHex(new byte[] {0x0a, (byte) 0xff}));
        assertArrayEquals(new byte[] {0x0a, (byte) 0xff}, HexUtil.hexToBytes("0aff"));
        assertEquals("hi", HexUtil.hexToString("6869"));
        assertEquals("", HexUtil.hexToString(""));
    }

    @Test
    public void attachesTheCommonBundleToTheClientsOwnData() {
        SdkRunTime.e().init(RuntimeEnvironment.getApplication());
        BaseServiceClient client = new BaseServiceClient();
        client.getData().putString("msp_sdk_kit_name", "pay");

        // With null as the second argument, the returned bundle is the client's own data bundle
        // rather than another one. The common fields are nested in it under msp_sdk_common_bundle,
        // and the kit name placed in the client's data is carried into that nested bundle.
        Bundle bundle = IpcBundles.attachCommonBundle(client, null);

        assertSame(client.getData(), bundle);
        Bundle common = bundle.getBundle("msp_sdk_common_bundle");
        assertEquals("pay", common.getString("msp_sdk_kit_name"));
        assertEquals("com.lanmenix.storecn", common.getString("msp_sdk_calling_pkg"));
        // A name that was never filled gives an empty bundle rather than null.
        assertEquals(0, IpcBundles.getBundle("other").size());
    }

    @Test
    public void queriesADeclaredProviderAndGivesNullForAnUnknownOne() {
        Robolectric.setupContentProvider(KitProvider.class, "test.kits");
        Cursor cursor = ProviderQuery.queryProvider(RuntimeEnvironment.getApplication(),
                Uri.parse("content://test.kits/wallet"));
        cursor.moveToFirst();
        assertEquals("wallet", cursor.getString(0));
        // An authority with no registered provider yields null instead of throwing.
        assertNull(ProviderQuery.queryProvider(RuntimeEnvironment.getApplication(), Uri.parse("content://nobody/x")));
    }
}
