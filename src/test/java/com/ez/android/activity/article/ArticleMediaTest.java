/*
 * Robolectric tests of the video page, the photo gallery with its comment input and photo saving,
 * and the image preview that pages through every picture of an article. Detail screens are reached
 * through ArticleTestSupport.smartArticleIntent, which picks the activity by article id. Each test
 * checks that routing first, then drives the screen and polls the server's answers with
 * ArticleTestSupport.await. Saved photos are checked as files in Constants.PIC_DIR.
 */
package com.ez.android.activity.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ez.android.AppTestSupport;
import com.ez.android.R;
import com.ez.android.activity.InputGalleryCommentActivity;
import com.ez.android.activity.image.ImagePreviewActivity;
import com.ez.android.base.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleMediaTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    /**
     * Walks the view tree depth-first and clicks every Button whose text equals the given text,
     * without stopping at the first match; it clicks nothing if no button matches. It serves
     * dialogs whose buttons have no known id.
     */
    private static void clickButton(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickButton(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void videoPageOpensWithItsTextAndFavourite() throws Exception {
        ArticleTestSupport.login();
        Intent intent = ArticleTestSupport.smartArticleIntent(13);
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) video.findViewById(R.id.webContainer)).getChildAt(0);
        // The WebView is given the video page right after setup, so no wait is needed; the fetched
        // HTML must hold the title and caption.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("news/video.php?id=13&cid=75"));
        assertTrue(AppTestSupport.fetch(shadowOf(web).getLastLoadedUrl()).contains("<h3>本周十佳进球</h3><p>视频集锦</p>"));
        assertEquals(View.VISIBLE, video.findViewById(R.id.rl_preview).getVisibility());
        View fav = video.findViewById(R.id.iv_favorite);
        AppTestSupport.settle(500); // the detail answer arrives
        fav.performClick();
        assertTrue(ArticleTestSupport.await(fav::isSelected));
    }

    @Test
    public void galleryPagesPhotosTakesACommentAndSavesAPhoto() throws Exception {
        ArticleTestSupport.login();
        Intent intent = ArticleTestSupport.smartArticleIntent(14);
        assertEquals(GalleryDetailActivity.class.getName(), intent.getComponent().getClassName());
        GalleryDetailActivity gallery = Robolectric.buildActivity(GalleryDetailActivity.class, intent).setup().get();
        TextView caption = gallery.findViewById(R.id.tv_content);
        // The caption reads position/total, then two spaces, then the photo's text; paging to item
        // 1 turns "1/3" into "2/3".
        assertTrue(ArticleTestSupport.await(() -> caption.getText().toString().equals("1/3  开场")));
        ((ViewPager) gallery.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2/3  射门", caption.getText().toString());
        // The comment topic must be loaded before the comment count can change.
        assertTrue(ArticleTestSupport.awaitTopic(gallery));

        gallery.findViewById(R.id.tv_input_comment).performClick();
        // The gallery starts the input screen for a result, so the test builds the input from that
        // intent and returns its result intent through receiveResult.
        ShadowActivity.IntentForResult forInput = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(InputGalleryCommentActivity.class.getName(), forInput.intent.getComponent().getClassName());
        InputGalleryCommentActivity input = Robolectric.buildActivity(InputGalleryCommentActivity.class,
                forInput.intent).setup().get();
        ((EditText) input.findViewById(R.id.et_content)).setText(" 好看 ");
        input.findViewById(R.id.tv_send).performClick();
        assertTrue(input.isFinishing());
        shadowOf(gallery).receiveResult(forInput.intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        TextView count = gallery.findViewById(R.id.tv_comment_count);
        assertTrue(ArticleTestSupport.await(() -> "1".contentEquals(count.getText())));

        ViewPager pager = gallery.findViewById(R.id.view_pager);
        // A long press on the first page's photo opens the save dialog.
        View page = pager.getChildAt(0).findViewById(R.id.photoview);
        page.performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        clickButton(ask.getWindow().getDecorView(), "保存");
        // The check expects exactly one file, so the directory must hold no other files when the
        // test starts.
        assertTrue(ArticleTestSupport.await(() -> new File(Constants.PIC_DIR).list() != null
                && new File(Constants.PIC_DIR).list().length == 1));
    }

    @Test
    public void imagePreviewShowsAllPicturesOfTheArticleAndSavesOne() throws Exception {
        String src = AppTestSupport.server().baseUrl() + "/img/a14b.png";
        // A bare Activity serves only as the caller of showImage, and its started intent is used
        // to build the preview.
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        ImagePreviewActivity.showImage(host, 131, 14, src);
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pager = preview.findViewById(R.id.view_pager);
        // The preview loads all three pictures of article 14, not only the one that was tapped.
        assertTrue(ArticleTestSupport.await(() -> pager.getAdapter().getCount() == 3));
        assertEquals(1, pager.getCurrentItem()); // the tapped picture stays in view
        TextView title = preview.findViewById(R.id.action_bar).findViewById(R.id.tv_title);
        // The title counts from 1, so item 1 shows "2/3".
        assertEquals("2/3", title.getText().toString());
        preview.findViewById(R.id.tv_save).performClick();
        // The saved file takes the source image's base name with a .jpg extension, here a14b.jpg.
        assertTrue(ArticleTestSupport.await(() -> new File(Constants.PIC_DIR, "a14b.jpg").exists()));
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());
    }
}
