/*
 * Drives EditProductReviewPresenter through a full review against a StoreServerRule server, with
 * its view recorded by Calls. It first loads SKU info and review labels for the chosen SKU. It
 * then compresses a real JPEG into a chosen folder, uploads it, and posts the review with the
 * returned image URL. Finally it hands the lottery result to the view.
 */
package com.rm.store.user.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.user.StoreServerRule;
import com.rm.store.user.contract.EditProductReviewContract;
import com.rm.store.user.model.entity.EditReviewEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import id.zelory.compressor.Compressor;
import javax.imageio.ImageIO;

/**
 * NATIVE graphics mode makes Robolectric run real bitmap code, which the compressor needs to write
 * its output file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProductReviewPresenterTest {
    @Rule
    public StoreServerRule store = new StoreServerRule();

    @Test
    public void showsTheChosenProductThenUploadsSendsAndOffersTheLottery() throws Exception {
        store.reply("v2/user/reviews/skuInfos", "{\"code\":0,\"data\":[{\"skuId\":\"S1\",\"productId\":\"P\"},"
                + "{\"skuId\":\"S2\",\"productId\":\"P\",\"productName\":\"Phone\"}]}");
        store.reply("v2/get/reviews/label", "{\"code\":0,\"data\":[{\"labelId\":\"L1\",\"content\":\"Fast\"}]}");
        store.reply("v2/files/upload", "{\"code\":0,\"data\":[\"http://img/1.jpg\"]}");
        store.reply("v2/user/reviews.POST", "{\"code\":0}");
        store.reply("v2/user/reviews/lottery", "{\"code\":0,\"data\":{\"isShow\":true,\"lotteryUrl\":\"http://draw\"}}");
        StoreServerRule.Calls calls = new StoreServerRule.Calls();
        EditProductReviewPresenter presenter = new EditProductReviewPresenter(calls.view(EditProductReviewContract.View.class));

        // The SKU list holds S1 and S2, and the presenter must pick S2, the id passed in. Labels
        // are then requested by that SKU's productId.
        presenter.getSkuInfo(1, "O1", "S2", "");
        StoreServerRule.await(() -> calls.has("refreshTagListView"));
        assertEquals("S2", ((ReviewsEntity) calls.last("refreshData")[1]).skuId);
        assertEquals("spuId=P", store.request("v2/get/reviews/label").query);

        // A 40x30 black JPEG written with ImageIO gives the compressor a real image to decode.
        File image = store.folder.newFile("photo.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", image);
        File compressed = store.folder.newFolder("compressed");
        // Quality 75 and a separate destination folder let the test find the compressed copy under
        // the original file name.
        presenter.setCompressor(new Compressor(RuntimeEnvironment.getApplication()).setQuality(75)
                .setDestinationDirectoryPath(compressed.getPath()));
        EditReviewEntity review = new EditReviewEntity();
        review.orderNo = "O1";
        review.productId = "P";
        review.skuId = "S2";
        review.score = 5;
        review.content = "Good";
        presenter.submitComment(review, Collections.singletonList(image.getPath()));
        // Waits for either outcome so a failure ends the wait early. The assertion's message then
        // shows the error text.
        StoreServerRule.await(() -> calls.has("showCommentResult") || calls.has("showErrorView"));
        assertFalse(calls.has("showErrorView") ? (String) calls.last("showErrorView")[1] : "", calls.has("showErrorView"));
        // Argument 1 comes from isShow and argument 2 from lotteryUrl in the lottery reply.
        assertEquals(Boolean.TRUE, calls.last("showCommentResult")[1]);
        assertEquals("http://draw", calls.last("showCommentResult")[2]);
        assertTrue(new File(compressed, "photo.jpg").exists());
        // The multipart body is decoded as ISO-8859-1 so every byte maps to one char and the file
        // name can be searched.
        assertTrue(new String(store.request("v2/files/upload").rawBody, StandardCharsets.ISO_8859_1).contains("photo.jpg"));
        // The review body carries the URL returned by the upload reply.
        assertTrue(store.request("v2/user/reviews").body.contains("\"imageUrls\":[\"http://img/1.jpg\"]"));
    }
}
