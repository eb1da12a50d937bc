/*
 * Tests the China share helper set up with Weibo and WeChat keys. It checks the channel list, a
 * WeChat click without WeChat and a Weibo click that falls back to the Weibo SDK's web share
 * screen. It also checks that copy link puts the url on the clipboard. The last test opens the
 * R-pass list screen and checks that its WeChat and Weibo buttons share through the same paths.
 * Click positions match list indexes, so 1 is Moments, which also needs WeChat, 2 is Weibo and 3
 * is copy link.
 */
package com.rm.thirdcn.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanmenix.rule.common.share.ShareItemEntity;
import com.lanmenix.rule.common.share.ShareParameter;
import com.rm.store.user.StoreServerRule;
import com.rm.store.user.view.MyRPassActivity;
import com.rm.third.R;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.share.ShareTransActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CnShareHelperTest {
    @Rule
    public StoreServerRule store = new StoreServerRule();
    private Activity activity;
    private CnShareHelper helper;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new CnShareHelper();
        // initCN must run before any click, because Weibo shares only succeed once the SDK has
        // registered.
        helper.initCN("weiboKey", "wxAppId");
    }

    /**
     * Builds a page share whose title and description the Weibo test expects joined as the text,
     * with the url as the web page's action.
     */
    private static ShareParameter page() {
        ShareParameter parameter = new ShareParameter();
        parameter.url = "https://shop.example/p/1";
        parameter.title = "Phone";
        parameter.description = "New colours";
        return parameter;
    }

    @Test
    public void shareListHasTheFourChannelsInClickOrder() {
        List<ShareItemEntity> list = helper.getShareList();
        assertEquals(4, list.size());
        assertEquals("WeChat", list.get(0).name);
        assertEquals("Moments", list.get(1).name);
        assertEquals("Weibo", list.get(2).name);
        assertEquals("Copy link", list.get(3).name);
        assertEquals(R.drawable.rmbase_share_sina_webo, list.get(2).icon);
    }

    @Test
    public void wechatWithoutItsAppSaysSo() {
        helper.handleShareItemClick(1, activity, page());
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weiboWithoutItsAppOpensTheSdkWebShareWithThePage() throws InterruptedException {
        Intent intent = shareToWeibo(activity, () -> helper.handleShareItemClick(2, activity, page()));
        assertEquals(ShareTransActivity.class.getName(), intent.getComponent().getClassName());
        // Weibo's text is the title, a colon and a space, then the description.
        assertEquals("Phone: New colours", ((TextObject) intent.getParcelableExtra("_weibo_message_text")).text);
        WebpageObject webpage = intent.getParcelableExtra("_weibo_message_media");
        assertEquals("https://shop.example/p/1", webpage.actionUrl);
        assertEquals("Phone", webpage.title);
    }

    @Test
    public void copyLinkPutsTheUrlOnTheClipboard() {
        helper.handleShareItemClick(3, activity, page());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the url is copied, without the title or description.
        assertEquals("https://shop.example/p/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRPassListSharesToWeChatAndWeiboThroughIt() throws Exception {
        // The list request is answered with no items, so the screen loads with no R-pass in it.
        store.reply("v2/user/realmeCode/list", "{\"code\":0,\"data\":[]}");
        MyRPassActivity rpass = Robolectric.buildActivity(MyRPassActivity.class).setup().get();
        // The share buttons exist only once the screen has loaded, so the test waits for ll_wx to
        // appear.
        StoreServerRule.await(() -> rpass.findViewById(com.rm.store.R.id.ll_wx) != null);
        rpass.findViewById(com.rm.store.R.id.ll_wx).performClick();
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
        Intent intent = shareToWeibo(rpass, () -> rpass.findViewById(com.rm.store.R.id.ll_sina).performClick());
        assertEquals(ShareTransActivity.class.getName(), intent.getComponent().getClassName());
        // The R-pass share uses its own fixed text instead of a page title.
        assertEquals("Get an R-pass at the store", ((TextObject) intent.getParcelableExtra("_weibo_message_text")).text);
    }

    /** The Weibo SDK registers in the background and refuses shares until it has. */
    private Intent shareToWeibo(Activity from, Runnable share) throws InterruptedException {
        // Each attempt runs the share again and drains the main looper. Either a throw from the
        // share or nothing being started counts as not yet registered. Attempts repeat every 100
        // ms, 101 times in all or about ten seconds, before the last exception is rethrown.
        for (int i = 0; ; i++) {
            try {
                share.run();
                shadowOf(Looper.getMainLooper()).idle();
                Intent started = shadowOf(from).getNextStartedActivity();
                if (started != null) {
                    return started;
                }
                // Throwing here sends a missing start through the same retry as a refusal from the
                // SDK.
                throw new IllegalStateException("nothing started yet");
            } catch (RuntimeException notRegisteredYet) {
                if (i == 100) {
                    throw notRegisteredYet;
                }
                Thread.sleep(100);
            }
        }
    }
}
