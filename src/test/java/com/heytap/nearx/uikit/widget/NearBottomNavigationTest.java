/*
 * Checks that the bottom navigation view picks an item on tap, reports a second tap on the same
 * item as a reselection, and draws count or text badges, and that the enlarge variant scales the
 * icon at its chosen index only while that item is checked. Each test places the view in a fresh
 * activity, fills its menu through addItems, and finds item views by menu id. It then reads the
 * icon and badge by child position inside each item view, so the tests depend on that fixed child
 * layout.
 */
package com.heytap.nearx.uikit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.heytap.nearx.uikit.widget.navigation.NearBottomNavigationEnlargeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearBottomNavigationTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own started
     * activity.
     */
    private final Activity activity = Robolectric.setupActivity(AppCompatActivity.class);

    private static void addItems(Menu menu) {
        String[] titles = {"Home", "Shop", "Mine"};
        for (int i = 0; i < titles.length; i++) {
            // Ids 100, 101 and 102 follow the order 0 to 2. The tests find item views by these
            // ids, and the tip methods address the same items by index: index 0 is id 100 and
            // index 2 is id 102.
            menu.add(0, 100 + i, i, titles[i]).setIcon(android.R.drawable.star_on);
        }
    }

    private static ViewGroup itemView(View navigation, int id) {
        return (ViewGroup) navigation.findViewById(id);
    }

    @Test
    public void navigationSelectsReselectsAndShowsBadges() {
        NearBottomNavigationView navigation = new NearBottomNavigationView(activity);
        activity.setContentView(navigation);
        addItems(navigation.getMenu());
        List<String> events = new ArrayList<>();
        navigation.setOnNavigationItemSelectedListener(item -> events.add("selected " + item.getTitle()));
        navigation.setOnNavigationItemReselectedListener(item -> events.add("reselected " + item.getTitle()));
        // No item was clicked yet, so the first added item is expected to be selected by default.
        assertEquals(100, navigation.getSelectedItemId());

        itemView(navigation, 101).performClick();
        assertEquals(101, navigation.getSelectedItemId());
        assertTrue(navigation.getMenu().findItem(101).isChecked());
        // Tapping the already selected item must reach only the reselect listener, which is why
        // the list holds a single "selected" entry.
        itemView(navigation, 101).performClick();
        assertEquals(List.of("selected Shop", "reselected Shop"), events);

        // A count of 120 is above 99, so the badge for index 0 reads "99+". A count of 0 for index
        // 1 hides that badge.
        navigation.setItemTipCount(0, 120, 2);
        navigation.setItemTipText(2, "new", 2);
        navigation.setItemTipCount(1, 3, 0);
        assertEquals("99+", badge(navigation, 100).getText().toString());
        assertEquals("new", badge(navigation, 102).getText().toString());
        assertEquals(View.GONE, badge(navigation, 101).getVisibility());
    }

    private static TextView badge(View navigation, int id) {
        TextView tips = (TextView) ((ViewGroup) itemView(navigation, id).getChildAt(0)).getChildAt(1);
        return tips;
    }

    @Test
    public void enlargeNavigationEnlargesItsItemWhenChecked() {
        NearBottomNavigationEnlargeView navigation = new NearBottomNavigationEnlargeView(activity);
        activity.setContentView(navigation);
        addItems(navigation.getMenu());
        // Index 1 points at the item with id 101, the second one added.
        navigation.setEnlargeIndex(1);
        List<Boolean> checks = new ArrayList<>();
        navigation.setOnEnlargeCheckListener(checks::add);

        navigation.setSelectedItemId(101);
        ImageView icon = (ImageView) ((ViewGroup) itemView(navigation, 101).getChildAt(0)).getChildAt(0);
        // A delta of 0 demands exactly 1.5, so any other enlarge factor fails the test.
        assertEquals(1.5f, icon.getScaleX(), 0f);
        // The item's second child, its label, is expected to be hidden while the item is enlarged.
        assertEquals(View.GONE, itemView(navigation, 101).getChildAt(1).getVisibility());
        navigation.setSelectedItemId(102);
        assertEquals(1f, icon.getScaleX(), 0f);
        // The check listener gets true when the enlarged item is selected and false when selection
        // moves away from it.
        assertEquals(List.of(true, false), checks);
        assertEquals(102, navigation.getSelectedItemId());
    }
}
