/*
 * Exercises the folded-reviews presenter against a stubbed server, and two review widgets inside a
 * Robolectric activity. The first test walks four steps: a refresh of ten reviews, a load-more of
 * three that must ask for page 2, a like that changes the review in place, and an empty refresh
 * that ends in the empty view. Each step waits on a recorded view callback. The second test builds
 * three tags and checks that single select replaces the choice and that multi select stops at its
 * limit. It then checks that the comment dialog passes the typed text and reply target to the send
 * listener and closes.
 */
package com.rm.store.buy.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.rm.store.R;
import com.rm.store.buy.contract.ReviewsHiddenContract;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsTagEntity;
import com.rm.store.buy.view.widget.CommentInputDialog;
import com.rm.store.buy.view.widget.ReviewsTagView;
import com.rm.store.user.StoreServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hidden reviews page by page with likes; the review tags' select modes; the reply box sending on
 * the keyboard's Send action.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewsHiddenPresentTest {
    @Rule
    public StoreServerRule store = new StoreServerRule();

    /**
     * Builds a success body holding `count` reviews numbered from `from`, each with likeNum 2;
     * page(10, 3) yields r10, r11 and r12. A comma goes before every item except the first, judged
     * by whether the builder is still empty.
     */
    private static String page(int from, int count) {
        StringBuilder reviews = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            reviews.append(reviews.length() == 0 ? "" : ",").append("{\"reviewsNo\":\"r").append(i).append("\",\"likeNum\":2}");
        }
        return "{\"code\":0,\"data\":[" + reviews + "]}";
    }

    @Test
    @SuppressWarnings("unchecked")
    public void loadsPagesAndLikesAReview() throws Exception {
        StoreServerRule.Calls calls = new StoreServerRule.Calls();
        ReviewsHiddenPresent present = new ReviewsHiddenPresent(calls.view(ReviewsHiddenContract.View.class));
        // The presenter must register itself with its view in the constructor, before any data
        // request is made.
        assertTrue(calls.has("setPresenter"));
        store.reply("v2/get/fold/reviews", page(0, 10));
        present.getData(true, "p1", "s1");
        StoreServerRule.await(() -> calls.has("showSuccessView"));
        // The refresh delivers all ten items through refreshList, and showSuccessView receives
        // (true, false) as its two arguments. The load-more below expects the two swapped.
        assertEquals(10, ((List<ReviewsEntity>) calls.last("refreshList")[1]).size());
        assertEquals(Arrays.asList(true, false), Arrays.asList(calls.last("showSuccessView")[1], calls.last("showSuccessView")[2]));

        store.reply("v2/get/fold/reviews", page(10, 3));
        present.getData(false, "p1", "s1");
        StoreServerRule.await(() -> calls.has("loadList"));
        // The last recorded request is the load-more, and after one full page it must ask for
        // page=2.
        assertTrue(store.server.requests.get(store.server.requests.size() - 1).query.contains("page=2"));
        assertEquals(Arrays.asList(false, true), Arrays.asList(calls.last("showSuccessView")[1], calls.last("showSuccessView")[2]));

        store.reply("v2/user/reviews/like.POST", "{\"code\":0,\"data\":\"1\"}");
        // The like targets the first review of the loaded page. The test expects the presenter to
        // mark that same object liked and raise its likeNum from 2 to 3.
        ReviewsEntity review = ((List<ReviewsEntity>) calls.last("loadList")[1]).get(0);
        present.reviewsLike(review);
        StoreServerRule.await(() -> calls.has("reviewsLikeResult"));
        assertTrue(review.isLike);
        assertEquals(3, review.likeNum);

        // An empty data array on a refresh must end in showEmptyView rather than in a list update.
        store.reply("v2/get/fold/reviews", "{\"code\":0,\"data\":[]}");
        present.getData(true, "p1", "s1");
        StoreServerRule.await(() -> calls.has("showEmptyView"));
        assertTrue(calls.has("showEmptyView"));
    }

    @Test
    public void tagsSelectByModeAndTheReplySendsOnSend() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ReviewsTagEntity> tags = new ArrayList<>();
        for (String name : new String[]{"Fast", "Light", "Bright"}) {
            ReviewsTagEntity tag = new ReviewsTagEntity();
            tag.content = name;
            tags.add(tag);
        }
        // setSelectMode(true, false) behaves as single select here: selecting index 1 after index
        // 0 leaves only Light checked.
        ReviewsTagView single = new ReviewsTagView(activity).setSelectMode(true, false);
        single.setTags(tags);
        single.select(0);
        single.select(1);
        assertEquals(Arrays.asList("Light"), names(single.getCheck()));

        single.clearSelection();
        // With multi select and a limit of 2, the third select is ignored, and getCheck returns
        // Fast then Light in the order they were picked.
        ReviewsTagView multi = new ReviewsTagView(activity).setSelectMode(true, true).setMultiSelectLimit(2);
        multi.setTags(tags);
        multi.select(0);
        multi.select(1);
        multi.select(2);
        assertEquals(Arrays.asList("Fast", "Light"), names(multi.getCheck()));

        CommentInputDialog input = new CommentInputDialog(activity);
        List<String> sent = new ArrayList<>();
        // The listener records text@reviewsNo, so the assertion proves that both the typed text
        // and the review number set by setReplyTarget reach it.
        input.setTextSendListener((text, reviewsNo, toReplayId, toUserId, toUserName) -> sent.add(text + "@" + reviewsNo));
        input.setReplyTarget("r1", "", "u2", "Bob");
        input.show();
        EditText edit = input.findViewById(R.id.et_reviews_input_message);
        edit.setText("Agreed");
        // The Send editor action on the input field, not a button, must both send the text and
        // dismiss the dialog.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(Arrays.asList("Agreed@r1"), sent);
        assertTrue(!input.isShowing());
    }

    /**
     * Maps tags to their content in list order, so the assertions check order as well as names.
     */
    private static List<String> names(List<ReviewsTagEntity> tags) {
        List<String> names = new ArrayList<>();
        for (ReviewsTagEntity tag : tags) {
            names.add(tag.content);
        }
        return names;
    }
}
