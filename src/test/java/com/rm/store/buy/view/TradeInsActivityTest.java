/*
 * Walks the trade-in flow. The page is started for result with request code 1109 and a pin code,
 * and its web view loads the trade-in URL carrying that pin code. Script messages passed through
 * startNative first store a quote and then close the page, which returns the quote as a parcelable
 * under resource. The same quote is then bound into the trade-in block of the detail screen.
 */
package com.rm.store.buy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rm.store.R;
import com.rm.store.buy.model.entity.TradeInsInfoEntity;
import com.rm.store.buy.view.widget.TradeInsView;
import com.rm.store.common.widget.webview.RmStoreWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The trade-in page: a quote sent by the page goes back to its caller (request 1109, "resource"),
 * and the trade-in block shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeInsActivityTest {

    @After
    public void reset() {
        // The region is a system property shared by the whole test process, so clearing it keeps
        // the IN setting from reaching later tests.
        System.clearProperty("store_region");
    }

    @Test
    public void theQuoteOfThePageIsHandedBackAndShown() {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        TradeInsActivity.start(detail, "560001");
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(1109, started.requestCode);

        TradeInsActivity page = Robolectric.buildActivity(TradeInsActivity.class, started.intent).setup().get();
        RmStoreWebView webView = page.findViewById(R.id.wb_content);
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().endsWith("h5/trade-ins?pincode=560001"));
        // A type 2 message carries the quote as a JSON string inside value, so it is escaped
        // twice. It only stores the quote, and the page stays open.
        webView.startNative(12, "{\"type\":2,\"value\":\"{\\\"name\\\":\\\"Phone 8\\\",\\\"img\\\":\\\"u\\\",\\\"quote\\\":\\\"900\\\",\\\"uid\\\":\\\"q1\\\"}\"}");
        // Messages from the web view are handled on the main looper, so the looper is idled before
        // the page state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!page.isFinishing());
        // A type 1 message closes the page and sets RESULT_OK with the quote stored earlier.
        webView.startNative(12, "{\"type\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        TradeInsInfoEntity quote = result.getParcelableExtra("resource");
        assertEquals("q1", quote.quoteUid);

        // The region is set before the view is built, and with IN the quote 900 is shown after a
        // rupee sign.
        System.setProperty("store_region", "IN");
        TradeInsView view = new TradeInsView(detail);
        view.bindEntity(quote);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("Quote: \u20B9 900", ((TextView) view.findViewById(R.id.tv_tradeins_quote)).getText().toString());
        // Remove clears the bound entity, so the getter returns null afterwards.
        view.findViewById(R.id.tv_remove).performClick();
        assertEquals(null, view.getTradeInsEntity());
    }
}
