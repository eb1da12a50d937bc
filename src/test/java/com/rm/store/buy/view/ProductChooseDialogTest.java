/*
 * Drives the SKU chooser dialog directly inside a Robolectric activity, with a recording listener
 * and one Black colour holding the given SKUs. The tests check how the header and total follow
 * quantity and version, which buttons each buy mode shows and what they report, and the notify-me
 * path of an out-of-stock version. They also cover a limit offer with actStatus 0, a coin
 * redemption gated by the saved user's coin balance, and the India trade-in mode holding the
 * quantity at one. After each test, reset clears the region property and signs out, because both
 * are process-wide.
 */
package com.rm.store.buy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.rm.store.R;
import com.rm.store.app.base.AppContext;
import com.rm.store.buy.model.entity.SkuCoinsExchangeEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SkuExchangeConfigEntity;
import com.rm.store.buy.model.entity.SkuLimitOfferEntity;
import com.rm.store.buy.model.entity.SpuColorEntity;
import com.rm.store.buy.view.widget.ProductChooseQuantityView;
import com.rm.store.user.StoreServerRule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The SKU chooser bound to a product's colours: the live total, the buttons of each buy mode and
 * its checks.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductChooseDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final StoreServerRule.Calls calls = new StoreServerRule.Calls();

    @After
    public void reset() {
        System.clearProperty("store_region");
        AppContext.getInstance().logout();
    }

    /**
     * Every SKU is on sale, allows up to 3 units and shows the cart button. Stock is passed in so
     * a version can be made out of stock with 0.
     */
    private static SkuEntity sku(String id, String spec, float price, int stock) {
        SkuEntity sku = new SkuEntity();
        sku.skuId = id;
        sku.spec = spec;
        sku.price = price;
        sku.saleStatus = 1;
        sku.stockStatus = stock;
        sku.maxQuantity = 3;
        sku.showCartButton = 1;
        return sku;
    }

    /**
     * Wraps the SKUs in a single Black colour and returns a resizable ArrayList instead of the
     * fixed-size list that Arrays.asList returns.
     */
    private List<SpuColorEntity> colours(SkuEntity... skus) {
        SpuColorEntity colour = new SpuColorEntity();
        colour.color = "Black";
        colour.skus = Arrays.asList(skus);
        return new ArrayList<>(Arrays.asList(colour));
    }

    /**
     * Every dialog is prepared the same way: the colours are bound with empty texts and null
     * extras, buy mode 1 is set, and the dialog is shown. So the first SKU is chosen and a first
     * price update is recorded before the test acts.
     */
    private ProductChooseDialog dialog(int purchaseType, List<SpuColorEntity> colours) {
        ProductChooseDialog dialog = new ProductChooseDialog(activity, purchaseType);
        dialog.setListener(calls.view(ProductChooseDialog.ProductChooseListener.class));
        dialog.bindEntities(colours, "", "", null, null);
        dialog.updateBuyMode(1, false);
        dialog.show();
        return dialog;
    }

    private String text(ProductChooseDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theTotalFollowsTheChoiceAndEachBuyModeHasItsButtons() {
        SkuEntity outOfStock = sku("s2", "8+256GB", 2299, 0);
        ProductChooseDialog dialog = dialog(1, colours(sku("s1", "8+128GB", 1999, 1), outOfStock));
        assertEquals("Chosen: Black, 8+128GB, x1", text(dialog, R.id.tv_choose));
        // The crowdfunding reminder row is not offered on a plain product.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_crow_push_switch).getVisibility());
        // The total is passed as the failure message, so a mismatch prints what the dialog
        // reported.
        assertTrue(calls.last("onPriceUpdated")[1].toString(), calls.last("onPriceUpdated")[1].toString().contains("1999"));
        assertEquals("Buy now", text(dialog, R.id.tv_buy));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_cart_add).getVisibility());

        ProductChooseQuantityView quantity = dialog.findViewById(R.id.view_quantity);
        // Child 3 of the quantity view serves as the plus control. From 1 it gives 2, and the
        // total doubles to 1999 x 2 = 3998.
        quantity.getChildAt(3).performClick();
        assertEquals(2, dialog.getQuantity());
        assertTrue(((SpannableString) calls.last("onPriceUpdated")[1]).toString().contains("3998"));
        assertEquals("Chosen: Black, 8+128GB, x2", text(dialog, R.id.tv_choose));

        // Mode 2 relabels the cart button to Confirm and hides the buy button; clicking Confirm
        // must report onConfirmAction.
        dialog.updateBuyMode(2, false);
        assertEquals("Confirm", text(dialog, R.id.tv_cart_add));
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_buy).getVisibility());
        dialog.findViewById(R.id.tv_cart_add).performClick();
        assertTrue(calls.has("onConfirmAction"));

        // The out-of-stock version offers notify me, which adds it to the cart for a notice.
        ((android.view.ViewGroup) ((android.view.ViewGroup) dialog.findViewById(R.id.view_storage)).getChildAt(1)).getChildAt(1).performClick();
        // Child 1 of the storage view holds the version buttons. Clicking its second one reports
        // onStorageChanged with index 1 as its only argument.
        assertEquals(Arrays.asList("onStorageChanged", 1), Arrays.asList(calls.last("onStorageChanged")));
        // The screen answers with the sku: its buttons are notify me only.
        dialog.onSkuUpdated(outOfStock, null, "", "", 0);
        // With stock 0, the two-button row is hidden and the single button reads Notify me. In
        // mode 3 the main button reads the same, and its click reports onAddToCart with the sku id
        // s2 as the second argument.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_buy).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_buy_only).getVisibility());
        assertEquals("Notify me", text(dialog, R.id.tv_buy_only));
        dialog.updateBuyMode(3, false);
        assertEquals("Notify me", text(dialog, R.id.tv_buy));
        dialog.findViewById(R.id.tv_buy).performClick();
        assertEquals("s2", calls.last("onAddToCart")[2]);
    }

    @Test
    public void aLimitOfferNotStartedYetLeavesTheTotalAtTheCurrentPrice() {
        SkuEntity sku = sku("s1", "8+128GB", 1999, 1);
        sku.actLimitOfferConfig = new SkuLimitOfferEntity();
        sku.actLimitOfferConfig.actPrice = 1499;
        sku.actLimitOfferConfig.actStatus = 0;
        dialog(1, colours(sku));
        String total = calls.last("onPriceUpdated")[1].toString();
        // With actStatus 0, the total must carry the current 1999 and not the offer price of 1499.
        assertTrue(total, total.contains("1999") && !total.contains("1499"));
    }

    @Test
    public void aCoinRedemptionNeedsEnoughCoins() {
        // A zero-price SKU redeemable for 500 points. With 100 coins saved, the single button
        // reads Not enough coins and its click reports nothing; with 800 coins it reads Redeem.
        SkuEntity sku = sku("s1", "8+128GB", 0, 1);
        sku.integralConfigItemConfig = new SkuCoinsExchangeEntity();
        sku.integralConfigItemConfig.redeemPoints = 500;
        sku.integralConfigItemConfig.stockStatus = 2;
        AppContext.getInstance().saveUserInfo("u1", "t1", 100, "", "Ann", "", "", 0);
        ProductChooseDialog dialog = dialog(11, colours(sku));
        assertEquals("Not enough coins", text(dialog, R.id.tv_buy_only));
        dialog.findViewById(R.id.tv_buy_only).performClick();
        assertFalse(calls.has("onBuyClick"));

        AppContext.getInstance().saveUserInfo("u1", "t1", 800, "", "Ann", "", "", 0);
        // The colours are bound again after the balance changes, so the button label is worked out
        // anew from the new user data.
        dialog.bindEntities(colours(sku), "", "", null, null);
        assertEquals("Redeem", text(dialog, R.id.tv_buy_only));
        // The shadow clock moves on a second before this second click, as it does before the other
        // repeat clicks in these tests.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        dialog.findViewById(R.id.tv_buy_only).performClick();
        assertTrue(calls.has("onBuyClick"));
    }

    @Test
    public void anIndiaTradeInBuysOneAtATimeAlsoAfterTheSkuIsRefreshed() {
        // The region is read from a system property; reset clears it so the other tests run
        // without it.
        System.setProperty("store_region", "IN");
        SkuEntity sku = sku("s1", "8+128GB", 1999, 1);
        sku.exchangeConfig = new SkuExchangeConfigEntity();
        ProductChooseDialog dialog = dialog(1, colours(sku));
        ProductChooseQuantityView quantity = dialog.findViewById(R.id.view_quantity);
        // Plus takes the quantity to 2 before the trade-in mode is chosen, so the drop back to 1
        // can be seen.
        quantity.getChildAt(3).performClick();
        assertEquals(2, dialog.getQuantity());

        // Mode 3 with trade-in true must pull the quantity back to 1 and relabel the buy button.
        // After onSkuUpdated with the same SKU, plus must still leave it at 1.
        dialog.updateBuyMode(3, true);
        assertEquals(1, dialog.getQuantity());
        assertEquals("Buy with trade-in", text(dialog, R.id.tv_buy));
        dialog.onSkuUpdated(sku, null, "", "", 0);
        quantity.getChildAt(3).performClick();
        assertEquals(1, dialog.getQuantity());
    }
}
