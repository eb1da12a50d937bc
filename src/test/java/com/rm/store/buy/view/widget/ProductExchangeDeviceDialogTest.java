/*
 * Runs the IN-region device exchange dialog, opened from the detail screen's exchange entry,
 * through each server check. A six-digit pin code enables its check, and that reply reveals the
 * IMEI step. The IMEI check returns the brand with its models and variants. Picking a model and
 * then a variant in the list dialogs enables next, which opens an evaluation dialog. Its confirm
 * button posts the chosen device and closes the exchange dialog. Replies to posted requests are
 * registered with a .POST suffix, and the recorded requests are read back to check their bodies.
 */
package com.rm.store.buy.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rm.store.R;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SkuExchangeConfigEntity;
import com.rm.store.user.StoreServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The India exchange from the detail screen's entry: pin code, IMEI, then model and storage
 * checked with the server, and the confirmed exchange closing the dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductExchangeDeviceDialogTest {
    @Rule
    public StoreServerRule store = new StoreServerRule();

    @After
    public void reset() {
        // Clears the region property so the IN setting does not reach other tests.
        System.clearProperty("store_region");
    }

    /**
     * Picks the first row of the list dialog shown most recently, for either the model or the
     * variant.
     */
    private static void pickFirstRow() {
        Dialog select = ShadowDialog.getLatestDialog();
        // Idling lets the dialog's list receive its data before layout.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = select.findViewById(R.id.rv_content);
        // The list is measured and laid out by hand at 1080 by 1920, so its first row view exists
        // for getChildAt(0).
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // The click goes to the row's content layout, not to the row view itself.
        list.getChildAt(0).findViewById(R.id.ll_content).performClick();
    }

    @Test
    public void pinCodeImeiAndDeviceAreCheckedThenTheExchangeIsConfirmed() throws Exception {
        System.setProperty("store_region", "IN");
        store.reply("v2/exchange/device/pinCode/check.POST", "{\"code\":0,\"msg\":\"ok\"}");
        store.reply("v2/exchange/device/imei/check.POST", "{\"code\":0,\"data\":{\"encryptImei\":\"E1\",\"brand\":{\"brandName\":\"Acme\","
                + "\"modelEntities\":[{\"modelName\":\"A1\",\"skuEntities\":[{\"variantName\":\"4+64GB\",\"deviceId\":\"d1\"}]}]}}}");
        store.reply("v2/exchange/device/detail/confirm.POST", "{\"code\":0,\"data\":\"EX1\"}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkuEntity sku = new SkuEntity();
        sku.skuId = "s1";
        sku.exchangeConfig = new SkuExchangeConfigEntity();
        ProductInExchangeCenterView entry = new ProductInExchangeCenterView(activity);
        // A sku with an exchange config makes the entry visible.
        entry.bindSku(sku, 0);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.showExchangeDialog(new DetailsOrderPostEntity());
        Dialog dialog = ShadowDialog.getLatestDialog();

        EditText pincode = dialog.findViewById(R.id.edit_pincode);
        // Four digits leave the check button unselected, so six digits are entered before it is
        // clicked.
        pincode.setText("5600");
        assertFalse(dialog.findViewById(R.id.tv_check_pincode).isSelected());
        pincode.setText("560001");
        dialog.findViewById(R.id.tv_check_pincode).performClick();
        // The IMEI block appears only after the pin-code reply is handled. After that, the posted
        // body must carry the pin code.
        StoreServerRule.await(() -> dialog.findViewById(R.id.cl_imei).getVisibility() == View.VISIBLE);
        assertTrue(store.request("v2/exchange/device/pinCode/check").body.contains("560001"));

        ((EditText) dialog.findViewById(R.id.edit_imei)).setText("123456789012345");
        dialog.findViewById(R.id.tv_check_imei).performClick();
        // The device title shows once the IMEI reply is applied, and the second child of the brand
        // view holds the returned brandName.
        StoreServerRule.await(() -> dialog.findViewById(R.id.tv_title_device).getVisibility() == View.VISIBLE);
        ProductExchangeDeviceSelectView brand = dialog.findViewById(R.id.view_exchange_select_brand);
        assertEquals("Acme", ((TextView) brand.getChildAt(1)).getText().toString());

        dialog.findViewById(R.id.view_exchange_select_model).performClick();
        pickFirstRow();
        // Next stays unselected while only the model is chosen and becomes selected once a variant
        // is chosen too.
        assertFalse(dialog.findViewById(R.id.tv_next).isSelected());
        dialog.findViewById(R.id.view_exchange_select_sku).performClick();
        pickFirstRow();
        assertTrue(dialog.findViewById(R.id.tv_next).isSelected());

        dialog.findViewById(R.id.tv_next).performClick();
        Dialog evaluation = ShadowDialog.getLatestDialog();
        // The evaluation dialog shows the chosen variant name in the second child of the confirm
        // button's parent.
        assertEquals("4+64GB", ((TextView) ((android.view.ViewGroup) evaluation.findViewById(R.id.tv_confirm).getParent()).getChildAt(1)).getText().toString());
        evaluation.findViewById(R.id.tv_confirm).performClick();
        // Confirming posts the deviceId of the chosen variant together with the encryptImei from
        // the IMEI reply. The exchange dialog closes once that reply is handled.
        StoreServerRule.await(() -> !dialog.isShowing());
        String body = store.request("v2/exchange/device/detail/confirm").body;
        assertTrue(body, body.contains("\"deviceId\":\"d1\"") && body.contains("\"encryptImei\":\"E1\""));
        assertFalse(dialog.isShowing());
        entry.unsubscribe();
    }
}
