/*
 * Binds a sku into the MRP sheet and the presale rules sheet and checks their texts with the IN
 * region set. It then runs the flash-deal count-down against the server clock. The count-down
 * reads time from ServerTimeManager, so the test moves that clock past the offer's end while the
 * main looper's timers still run. It then counts how often the listener reports an end.
 */
package com.rm.store.buy.view.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.rm.store.R;
import com.rm.store.buy.model.entity.ProductDetailMRPInfoEntity;
import com.rm.store.buy.model.entity.SkuDepositPresaleEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SkuLimitOfferEntity;
import com.rm.store.common.other.ServerTimeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The detail screen's sheets: MRP details, presale rules, and the flash-deal count-down, which
 * ends once.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailSheetsTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own host
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void reset() {
        System.clearProperty("store_region");
    }

    @Test
    public void theSheetsShowTheSkuAndTheFlashDealEndsOnce() {
        System.setProperty("store_region", "IN");
        SkuEntity sku = new SkuEntity();
        sku.price = 1799;
        sku.originPrice = 1999;
        // The MRP sheet shows mrpPrice as the MRP and originPrice, not price, as the selling
        // price, each with two decimals. For example, 2499 is shown as a rupee sign followed by
        // 2499.00.
        sku.mrpPrice = 2499;
        sku.extraInfoEntity = new ProductDetailMRPInfoEntity();
        sku.extraInfoEntity.packingList = "Phone, cable";
        MrpInfoDialog mrp = new MrpInfoDialog(activity);
        mrp.bindSkuEntity(sku);
        mrp.show();
        assertEquals("\u20B92499.00", ((TextView) mrp.findViewById(R.id.tv_mrp_price)).getText().toString());
        assertEquals("\u20B91999.00", ((TextView) mrp.findViewById(R.id.tv_mrp_selling_price)).getText().toString());
        assertEquals("Phone, cable", ((TextView) mrp.findViewById(R.id.tv_packing_list_content)).getText().toString());

        PresaleExplainDialog presale = new PresaleExplainDialog(activity);
        SkuDepositPresaleEntity rules = new SkuDepositPresaleEntity();
        rules.presaleRules = "Pay the balance within 7 days";
        presale.setPresaleRules(rules);
        presale.show();
        assertEquals("Pay the balance within 7 days", ((TextView) presale.findViewById(R.id.tv_description)).getText().toString());

        // Syncs the server clock to the device clock, so now and the offer window are measured on
        // the same clock.
        ServerTimeManager.getInstance().updateServerTime(System.currentTimeMillis());
        long now = ServerTimeManager.getInstance().getServerTime();
        sku.actLimitOfferConfig = new SkuLimitOfferEntity();
        sku.actLimitOfferConfig.actStatus = 1;
        sku.actLimitOfferConfig.promotionType = 1;
        // The window is open: it began 1000 ms before now and ends 2500 ms after it.
        sku.actLimitOfferConfig.startTime = now - 1000;
        sku.actLimitOfferConfig.endTime = now + 2500;
        ProductOfferCountdownView countdown = new ProductOfferCountdownView(activity);
        int[] finished = new int[1];
        // A one-element array lets the lambda count end events. The listener is set before binding
        // so that no event is missed.
        countdown.setOnCountdownChangeListener(() -> finished[0]++);
        countdown.bindSkuOffer(sku, 1999);
        countdown.startCountdown(sku.actLimitOfferConfig.endTime);
        // Runs 1.5 s of timer ticks, which is still inside the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The server's clock passes the end while the timer still runs.
        ServerTimeManager.getInstance().updateServerTime(now + 3000);
        // The server clock is already 500 ms past the end, and six more seconds of ticks follow.
        // The listener must have fired exactly once, not once for each later tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, finished[0]);
    }
}
