/*
 * Robolectric tests of the article detail screen against the local server. They cover the page
 * loaded into its WebView, posting and replying to comments, favourites kept across screens, the
 * share reward, expired or missing logins that lead to LoginActivity, links inside the page, and a
 * reply containing an emoji. open builds the intent with ArticleTestSupport.smartArticleIntent,
 * checks that it routes to ArticleDetailActivity, and then builds the activity. web reaches the
 * WebView held as the first child of webContainer. Most steps finish asynchronously, so tests poll
 * with ArticleTestSupport.await, and any login happens before open so the screen starts with a
 * session.
 */
package com.ez.android.activity.article;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ez.android.AppTestSupport;
import com.ez.android.R;
import com.ez.android.activity.equipment.EquipmentDetailActivity;
import com.ez.android.activity.image.ImagePreviewActivity;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.base.Application;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    private static ArticleDetailActivity open(int id) throws Exception {
        Intent intent = ArticleTestSupport.smartArticleIntent(id);
        // Checking the target class first makes wrong routing for an id fail here, instead of
        // later inside setup.
        assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
    }

    private static WebView web(ArticleDetailActivity a) {
        // The WebView is expected at index 0 of webContainer; anything else there makes the cast
        // throw.
        return (WebView) ((ViewGroup) a.findViewById(R.id.webContainer)).getChildAt(0);
    }

    @Test
    public void articleShowsItsPageTakesACommentAndTheCommentListRepliesToIt() throws Exception {
        ArticleTestSupport.login();
        ArticleDetailActivity detail = open(12);
        // String.valueOf turns a not-yet-loaded null URL into the text "null", so the poll keeps
        // waiting instead of throwing.
        assertTrue(ArticleTestSupport.await(() ->
                String.valueOf(shadowOf(web(detail)).getLastLoadedUrl()).contains("/html/article/12.html")));
        // The shadowed WebView does not fetch the page, so the test downloads the same URL and
        // checks the title, text and image path itself.
        String page = AppTestSupport.fetch(shadowOf(web(detail)).getLastLoadedUrl());
        assertTrue(page, page.contains("新款球鞋评测：轻量与抓地") && page.contains("实测三款新鞋") && page.contains("/img/a12.png\""));
        // The comment topic must be loaded before a comment can be sent, so this wait comes before
        // the input tip is tapped.
        assertTrue(ArticleTestSupport.awaitTopic(detail));

        detail.findViewById(R.id.tv_input_tip).performClick();
        ((EditText) detail.findViewById(R.id.et_content)).setText("写得好");
        detail.findViewById(R.id.tv_send).performClick();
        TextView count = detail.findViewById(R.id.tv_comment_count);
        // Sending through the inline input raises the bottom bar's comment count from empty to 1.
        assertTrue(ArticleTestSupport.await(() -> "1".contentEquals(count.getText())));

        detail.findViewById(R.id.ly_comment).performClick();
        // Tapping the comment area starts CommentsActivity, and the test builds that screen from
        // the exact intent the detail screen sent.
        Intent toComments = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), toComments.getComponent().getClassName());
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, toComments).setup().get();
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.listview)).getRefreshableView();
        // Position 0 is a header row, so the newest comment is at position 1.
        assertTrue(ArticleTestSupport.await(() -> list.getCount() > 1
                && "写得好".equals(((Comment) list.getItemAtPosition(1)).content)));

        // reply to it through the comment dialog: the reply comes first and quotes the comment
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_reply).performClick();
        // The reply dialog opened by tv_reply is the most recently shown dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("同意");
        dialog.findViewById(R.id.tv_send).performClick();
        assertTrue(ArticleTestSupport.await(() -> list.getCount() > 2
                && "同意".equals(((Comment) list.getItemAtPosition(1)).content)));
        Comment reply = (Comment) list.getItemAtPosition(1);
        // The reply's comments list holds the quoted parent, so its first entry is the original
        // comment.
        assertEquals("写得好", reply.comments.get(0).content);
        // The result is already RESULT_OK while the list is still open, once the reply has been
        // posted.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(comments).getResultCode());
    }

    @Test
    public void onMobileDataWithImagesOffThePageStillRendersTheArticle() throws Exception {
        // With wifi images off, the detail screen asks for the small-picture page, marked by
        // smallpic=1 in the URL, and the article text must still be in it.
        Application.setWifiImageEnable(false);
        ArticleDetailActivity detail = open(12);
        assertTrue(ArticleTestSupport.await(() -> String.valueOf(shadowOf(web(detail)).getLastLoadedUrl()).contains("smallpic=1")));
        String page = AppTestSupport.fetch(shadowOf(web(detail)).getLastLoadedUrl());
        assertTrue(page, page.contains("新款球鞋评测：轻量与抓地") && page.contains("实测三款新鞋"));
    }

    @Test
    public void favouriteTogglesAndIsKeptByTheServer() throws Exception {
        ArticleTestSupport.login();
        ArticleDetailActivity detail = open(15);
        View fav = detail.findViewById(R.id.iv_favorite);
        assertTrue(ArticleTestSupport.await(() -> web(detail).getUrl() != null));
        // Once the page has loaded, settle gives the detail answer time to set the icon, so the
        // unselected check does not race it.
        AppTestSupport.settle(300);
        assertFalse(fav.isSelected());
        fav.performClick();
        assertTrue(ArticleTestSupport.await(fav::isSelected));

        // A second screen for the same article must show the favourite as selected, which proves
        // the toggle was kept by the server and not only on the first view.
        ArticleDetailActivity again = open(15);
        View fav2 = again.findViewById(R.id.iv_favorite);
        assertTrue(ArticleTestSupport.await(fav2::isSelected));
        fav2.performClick();
        assertTrue(ArticleTestSupport.await(() -> !fav2.isSelected()));
    }

    @Test
    public void aShareEarnsTheShareReward() throws Exception {
        ArticleTestSupport.login("coach", "654321");
        // The coin balance is read from the stored user info of the coach account before sharing,
        // so only the reward itself is compared.
        int before = new JSONObject(Application.getUserInfo()).getInt("ezb");
        ArticleDetailActivity detail = open(11);
        detail.findViewById(R.id.iv_share).performClick();
        // Sharing to QQ is made to report success; the finally block turns this off again, so the
        // setting does not carry into other tests.
        ShareAction.setShareAccepted(SHARE_MEDIA.QQ, true);
        try {
            ListView platforms = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // Position and id 2 pick the QQ row in the platform list.
            platforms.performItemClick(null, 2, 2); // QQ
            assertTrue(ArticleTestSupport.await(() -> ("恭喜通过分享获得2个EZ币~").equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            ShareAction.setShareAccepted(SHARE_MEDIA.QQ, false);
        }
        // The stored balance must rise by exactly the 2 coins named in the toast.
        assertEquals(before + 2, new JSONObject(Application.getUserInfo()).getInt("ezb"));
    }

    @Test
    public void favouriteWithAnExpiredSessionAsksForLogin() throws Exception {
        // A token the test expects the server to reject, plus a user record, so the app acts as
        // logged in until the favourite request fails.
        Application.setAccessToken("expired");
        Application.setUserInfo("{\"cmsuid\":1,\"id\":1,\"username\":\"tester\",\"avatar\":\"\"}");
        ArticleDetailActivity detail = open(11);
        assertTrue(ArticleTestSupport.await(() -> web(detail).getUrl() != null));
        detail.findViewById(R.id.iv_favorite).performClick();
        assertTrue(ArticleTestSupport.await(() -> {
            // peek leaves the intent queued, so the poll can repeat without consuming it.
            Intent next = shadowOf(detail).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        // After the failed request, the icon stays unselected.
        assertFalse(detail.findViewById(R.id.iv_favorite).isSelected());
    }

    @Test
    public void loggedOutCommentFromTheStoreBuyDialogAsksForLogin() throws Exception {
        ArticleDetailActivity detail = open(16); // action 5: the bottom bar opens the comment dialog
        assertTrue(ArticleTestSupport.await(() -> web(detail).getUrl() != null));
        detail.findViewById(R.id.tv_input_tip).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("好价");
        dialog.findViewById(R.id.tv_send).performClick();
        // With no login at all, sending starts LoginActivity at once, so the intent is read
        // without waiting.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pageLinksRouteToTheImagePreviewAndTheEquipment() throws Exception {
        ArticleDetailActivity detail = open(11);
        assertTrue(ArticleTestSupport.await(() -> web(detail).getUrl() != null));
        WebView web = web(detail);
        // the link around the page's picture opens it in the preview
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\"><img src=\"([^\"]*)\"")
                .matcher(AppTestSupport.fetch(web.getUrl()));
        // The page must contain a picture wrapped in a link: group 1 is the link target and group
        // 2 the image source.
        assertTrue(link.find());
        // The href in the HTML escapes & as &amp;, so it is unescaped before being passed to the
        // WebViewClient; true means the client handled the URL itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&")));
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(11, preview.getIntExtra(ImagePreviewActivity.BUNDLE_KEY_ID, 0));
        assertEquals(link.group(2), preview.getStringExtra(ImagePreviewActivity.BUNDLE_KEY_SRC));
        // A URL with the enjoyz-api scheme and action gotoEq, whose data JSON carries id 701, is
        // routed to the equipment screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "enjoyz-api:action=gotoEq&data={\"id\":701}"));
        assertEquals(EquipmentDetailActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void replyWithAnEmojiIsPostedUnderTheComment() throws Exception {
        ArticleTestSupport.login();
        // A topic is created directly through the server's raw endpoint, so the reply screen can
        // be tested without an article page; topic_id is read from the answer.
        long topic = ArticleTestSupport.raw("cyan/topic/load?source_id=reply_test&url=u&title=t&category_id=c", null)
                .getLong("topic_id");
        AtomicBoolean posted = new AtomicBoolean();
        // The first comment is posted straight through the comment SDK, and only its success
        // callback is waited on.
        CyanSdk.getInstance(Application.context()).submitComment(topic, "第一条", 0, "", 43, 5.0f, "1",
                new CyanRequestListener<SubmitResp>() {
                    @Override
                    public void onRequestSucceeded(SubmitResp resp) {
                        posted.set(true);
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                    }
                });
        assertTrue(ArticleTestSupport.await(posted::get));
        String comments = "cyan/topic/comments?topic_id=" + topic + "&page_size=20&page=1";
        // The topic holds only this one comment, so index 0 is the one just posted.
        long commentId = ArticleTestSupport.raw(comments, null).getJSONArray("comments").getJSONObject(0)
                .getLong("comment_id");

        Intent intent = new Intent(Application.context(), ReplyCommentActivity.class);
        intent.putExtra(ReplyCommentActivity.BUNDLE_KEY_REPLAY_ID, commentId);
        intent.putExtra(ReplyCommentActivity.BUNDLE_KEY_TOPIC_ID, topic);
        intent.putExtra(ReplyCommentActivity.BUNDLE_KEY_NICKNAME, "tester");
        ReplyCommentActivity reply = Robolectric.buildActivity(ReplyCommentActivity.class, intent).setup().get();
        EditText box = reply.findViewById(R.id.et_content);
        // The typed text comes first, and an emoji is then added from the first page of the emoji
        // grid.
        box.append("赞");
        reply.findViewById(R.id.iv_emoji).performClick();
        // Idling lets the emoji pager create its pages before its first GridView is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView firstPage = (GridView) ((ViewPager) reply.findViewById(R.id.view_pager)).getChildAt(0);
        firstPage.performItemClick(null, 0, 0);
        String text = box.getText().toString();
        // The emoji goes in as a bracketed code after the typed text, so only the brackets are
        // checked and not the code.
        assertTrue(text.startsWith("赞[") && text.endsWith("]"));

        // The send button lives in the action bar's custom view, not in the activity layout.
        reply.getSupportActionBar().getCustomView().findViewById(R.id.tv_send).performClick();
        assertTrue(ArticleTestSupport.await(reply::isFinishing));
        JSONObject latest = ArticleTestSupport.raw(comments, null)
                .getJSONArray("comments").getJSONObject(0);
        // The newest comment on the topic must be the reply with exactly this text, and it must
        // quote the first comment.
        assertEquals(text, latest.getString("content"));
        assertEquals("第一条", latest.getJSONArray("comments").getJSONObject(0).getString("content"));
    }
}
