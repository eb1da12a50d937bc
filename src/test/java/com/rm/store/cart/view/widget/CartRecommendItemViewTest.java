/*
 * Checks the two-column recommendation row in the cart. It binds one product and then two, and
 * checks the price, struck-through price and labels the row shows, that the right column is
 * hidden, and that a click on a column opens the product detail screen. One helper builds
 * recommend entities, and another reads a text view, mapping any view that is not visible to a
 * dash.
 */
package com.rm.store.cart.view.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rm.store.R;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CartRecommendItemViewTest {

    private static RecommendEntity product(String spuId, String name, float price, float offPrice) {
        RecommendEntity entity = new RecommendEntity();
        entity.spuId = spuId;
        entity.spuName = name;
        entity.price = price;
        entity.offPrice = offPrice;
        return entity;
    }

    /**
     * Returns a dash for an invisible or gone view, so a hidden field compares the same whatever
     * text it still holds.
     */
    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-";
    }

    @Test
    public void aLoneProductTakesTheLeftColumnShowsItsPricesAndOpensItsDetail() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CartRecommendItemView row = new CartRecommendItemView(activity);
        RecommendEntity buds = product("7", "Buds", 299, 50);
        buds.labels = Collections.singletonList("New");
        // With null as the first argument, the lone product fills the left column and the right
        // column is made invisible.
        row.bindData(null, buds);

        assertEquals("Buds", text(row, R.id.tv_title_left));
        assertEquals("\u00A5299", text(row, R.id.tv_price_left));
        // The struck-through price is price plus offPrice: 299 plus 50 gives 349.
        assertEquals("\u00A5349", text(row, R.id.tv_price_del_left));
        assertEquals("New", text(row, R.id.tv_label1_left));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.ll_content_right).getVisibility());

        // Rebinding with offPrice 0 hides the struck-through price, and binding no labels hides
        // the label view, so values from the first bind do not remain.
        row.bindData(product("8", "Watch", 99, 0), product("9", "Band", 19, 0));
        assertEquals("-", text(row, R.id.tv_price_del_left));
        assertEquals(View.GONE, row.findViewById(R.id.tv_label1_right).getVisibility());
        // A click on the right column starts the product detail screen from the host activity.
        row.findViewById(R.id.ll_content_right).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
    }
}
