/*
 * Drives the question-and-answer feature under Robolectric against the backend reached through
 * AppTestSupport: listing questions on page 3 of the article pager, opening a question and its
 * answers, publishing questions and answers with a picture, favouriting, commenting and inviting
 * users. Each test builds real activities, follows the Intent each screen starts by calling next,
 * and checks the outcome both on screen and by reading the backend directly through get. Accounts
 * switch through login, which stores the token and user on Application, so every later request and
 * screen acts as the last user logged in. Slow loads are awaited with AppTestSupport.waitFor, and
 * the main looper is idled before started activities, dialogs or posted work are read.
 */
package com.ez.android.activity.qa;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.ez.android.AppTestSupport;
import com.ez.android.R;
import com.ez.android.activity.MainActivity;
import com.ez.android.activity.qa.fragment.MainQuestionFragment;
import com.ez.android.base.Application;
import com.ez.android.activity.forum.image.Image;
import com.ez.android.activity.forum.SelectPhotoAlbumActivity;
import com.ez.android.activity.user.QuestionInviteActivity;
import com.ez.android.modeV2.AnswerComment;
import com.ez.android.modeV2.Question;
import com.ez.android.modeV2.QuestionInvite;
import com.ez.android.model.User;
import com.ez.android.service.UploadImageService;
import com.google.gson.Gson;
import com.midatia.common.base.RecyclerBaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric shadows record what the app did (the last URL a WebView loaded, the next started
 * activity or service, the latest toast, dialog or popup), and the assertions read those records.
 */
@RunWith(RobolectricTestRunner.class)
public class QaTest {

    @Before
    public void setUp() {
        // Called before every test; the same call returns the server whose baseUrl addPhoto checks
        // uploaded picture addresses against.
        AppTestSupport.server();
    }

    /**
     * Expects question 201 to be on the server and among the hot questions. The test finds it by
     * id rather than by its position in the list.
     */
    @Test
    public void qaTabListsQuestionsAndAQuestionOpensWithItsAnswers() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Q&A list is page 3 of the article tab's pager, and the title check fixes that index
        // for the other tests that use it.
        Fragment articles = main.getTabFragment(MainActivity.TAB_ARTICLE);
        ViewPager pager = articles.getView().findViewById(R.id.article_main_pager);
        assertEquals("问答", pager.getAdapter().getPageTitle(3));
        pager.setCurrentItem(3);
        // setCurrentItem only queues the page change, so the main looper is idled before the
        // fragment for page 3 is taken from the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        MainQuestionFragment qa = (MainQuestionFragment) pager.getAdapter().instantiateItem(pager, 3);
        ListView hot = qa.getView().findViewById(R.id.hot_container).findViewById(R.id.list_view);
        assertTrue(AppTestSupport.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() >= 2));
        int row = 0;
        // The loop has no bound of its own, so it relies on question 201 being among the loaded
        // rows.
        while (((Question) hot.getAdapter().getItem(row)).getQuestion_id() != 201) {
            row++;
        }
        assertEquals("宽脚适合哪款足球鞋？", ((Question) hot.getAdapter().getItem(row)).getQuestion_content());
        // the row shows the detail's text without its tags, and its picture
        View cell = hot.getAdapter().getView(row, null, hot);
        assertEquals("脚比较宽，常磨脚", ((TextView) cell.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_image).getVisibility());
        // A null view with the row as both position and id is enough to reach the list's
        // item-click listener. The intent that listener starts is then read back with next.
        hot.performItemClick(null, row, row);
        Intent open = next(main);
        assertEquals(QuestionDetailActivity.class.getName(), open.getComponent().getClassName());

        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, open).setup().get();
        TextView count = detail.findViewById(R.id.tv_answer_count);
        // The expected text is built from the server's own answer_count, e.g. 3 gives "3个回答", so
        // the check holds whatever the current count is.
        String answerCount = get("question/question.php?question_id=201").getInt("answer_count") + "个回答";
        // the answers and the question itself come in two answers; a tap needs both (the page loads with the question)
        assertTrue(AppTestSupport.waitFor(() -> answerCount.equals(count.getText().toString())
                && shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl() != null));
        // fetch retrieves the page the WebView was told to load, so the HTML can be checked for
        // the title, the detail text and the image path.
        String page = AppTestSupport.fetch(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(page, page.contains("宽脚适合哪款足球鞋？") && page.contains("脚比较宽，常磨脚") && page.contains("/img/q201.png\""));
        // Taps position 1 of the detail list. The started intent must open the answer pager and
        // carry key_aid, the id of the answer tapped.
        detail.onItemClick(null, 1);
        Intent toAnswers = next(detail);
        assertEquals(QuestionAnswerPagerListActivity.class.getName(), toAnswers.getComponent().getClassName());
        // key_aid defaults to 0 when it is read. The answer fetched by that id must belong to
        // question 201, which shows the intent pointed at one of its answers.
        JSONObject picked = get("question/answer.php?answer_id=" + toAnswers.getIntExtra("key_aid", 0));
        assertEquals(201, picked.getInt("question_id"));

        QuestionAnswerPagerListActivity answers = Robolectric.buildActivity(QuestionAnswerPagerListActivity.class, toAnswers)
                .setup().get();
        ViewPager pages = answers.findViewById(R.id.pager);
        assertTrue(AppTestSupport.waitFor(() -> pages.getAdapter().getCount() >= 1));
        // The nickname on screen must equal the username in the picked answer's user_info, which
        // shows the pager opened on that answer.
        String author = picked.getJSONObject("user_info").getString("username");
        assertTrue(AppTestSupport.waitFor(() -> ((TextView) answers.findViewById(R.id.tv_nickname)).getText().toString()
                .equals(author)));
        WebView answerPage = pages.findViewById(R.id.web);
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(answerPage).getLastLoadedUrl() != null));
        page = AppTestSupport.fetch(shadowOf(answerPage).getLastLoadedUrl());
        // The page must hold the raw answer_content, and that content must contain an img tag, so
        // the picture reaches the rendered answer.
        String text = picked.getString("answer_content");
        assertTrue(page, page.contains(text) && text.contains("<img src="));
    }

    /**
     * Binds the first data row directly through the adapter, without a layout pass, and checks
     * that it shows plain text plus the first thumbnail.
     */
    @Test
    public void answerRowsShowTheAnswerAsTextWithItsPicture() throws Exception {
        QuestionDetailActivity detail = openDetail(201);
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        RecyclerBaseAdapter adapter = (RecyclerBaseAdapter) list.getAdapter();
        assertTrue(AppTestSupport.waitFor(() -> adapter.getDataSize() > 0));
        // Data rows follow the header rows, so getHeadersCount is the position of the first
        // answer; with no headers it is 0.
        int row = adapter.getHeadersCount();
        RecyclerView.ViewHolder cell = adapter.createViewHolder(list, adapter.getItemViewType(row));
        adapter.bindViewHolder(cell, row);
        assertEquals("选楦头宽的款式，先试穿", ((TextView) cell.itemView.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.iv_thumb_1).getVisibility());
    }

    /**
     * Publishes a question whose detail is entity-escaped HTML, then expects the row in the list
     * of all questions to show &amp; as & and &lt; as <, with the tags removed.
     */
    @Test
    public void aQuestionWithAmpersandAndLessThanReadsAsTypedInItsRow() throws Exception {
        login("coach", "654321");
        // System.nanoTime() % 1000 appends a number from 0 to 999, so the title varies between
        // runs and is then matched exactly.
        String title = "护具推荐" + System.nanoTime() % 1000;
        get("question/question.php?type=publish&_t=" + Application.getAccessToken() + "&category_id=1&question_content="
                + enc(title) + "&question_detail=" + enc("<p>护膝 &amp; 护踝 &lt; 100元</p>"), "POST");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.getTabFragment(MainActivity.TAB_ARTICLE).getView().findViewById(R.id.article_main_pager);
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        MainQuestionFragment qa = (MainQuestionFragment) pager.getAdapter().instantiateItem(pager, 3);
        // all_container holds the list of all questions, apart from the hot_container list used in
        // the first test.
        ListView all = qa.getView().findViewById(R.id.all_container).findViewById(R.id.list_view);
        // A one-element array lets the lambda record the matching row, because a lambda can only
        // capture effectively final locals; -1 means not found.
        int[] row = {-1};
        assertTrue(AppTestSupport.waitFor(() -> {
            // The adapter null check is part of the loop condition, so an adapter that is not set
            // yet just gives no match for this check.
            for (int i = 0; all.getAdapter() != null && i < all.getAdapter().getCount(); i++) {
                if (all.getAdapter().getItem(i) instanceof Question
                        && title.equals(((Question) all.getAdapter().getItem(i)).getQuestion_content())) {
                    // A later match overwrites an earlier one, so the last row with this title is
                    // the one checked.
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        }));
        View cell = all.getAdapter().getView(row[0], null, all);
        assertEquals("护膝 & 护踝 < 100元", ((TextView) cell.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void loggedInUserPublishesAQuestionWithCategoryTopicAndImage() throws Exception {
        login("tester", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.getTabFragment(MainActivity.TAB_ARTICLE).getView().findViewById(R.id.article_main_pager);
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        MainQuestionFragment qa = (MainQuestionFragment) pager.getAdapter().instantiateItem(pager, 3);
        // tv_publish on the Q&A fragment starts the question publishing screen.
        qa.getView().findViewById(R.id.tv_publish).performClick();
        Intent open = next(main);
        PublishQuestionActivityV2 publish = Robolectric.buildActivity(PublishQuestionActivityV2.class, open).setup().get();
        WebView editor = publish.findViewById(R.id.webview);
        // The editor is a local HTML asset. Its script never runs here; the test calls the Java
        // bridges the script would call.
        assertEquals("file:///android_asset/webview/html/editor.html", shadowOf(editor).getLastLoadedUrl());
        EditText titleView = publish.findViewById(R.id.et_title);
        // A one-character title is refused with a toast before any other field is checked.
        titleView.setText("门");
        publish.findViewById(R.id.tv_right).performClick();
        assertEquals("标题太短啦~", ShadowToast.getTextOfLatestToast());
        String title = "门将手套怎么保养" + System.nanoTime() % 1000;
        titleView.setText(title);
        // The tap repeats until the category prompt is the latest toast. A valid title therefore
        // moves validation on to the missing category.
        assertTrue(AppTestSupport.waitFor(() -> {
            publish.findViewById(R.id.tv_right).performClick();
            return "请选择分类...".equals(ShadowToast.getTextOfLatestToast());
        }));
        // The topic section stays hidden until the first step passes.
        assertEquals(View.GONE, publish.findViewById(R.id.ly_topic).getVisibility());
        // The category dialog is awaited the same way, tapping until a dialog is showing.
        assertTrue(AppTestSupport.waitFor(() -> {
            publish.findViewById(R.id.tv_category).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }));
        ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.lv_items);
        // Item 1 of the dialog must be the category shown as 训练, which the final server check
        // expects as category_id 2.
        categories.performItemClick(null, 1, 1);
        assertEquals("训练", ((TextView) publish.findViewById(R.id.tv_category)).getText().toString());

        // the editor page: a tap on its body enables the photo button, then a picture from the album is uploaded
        bridgeFromPage(editor, "EditorBridge", "onClickBody");
        // addPhoto returns the uploaded picture's server address, which is reused in the editor
        // HTML below and in the final server check.
        String url = addPhoto(publish, editor);
        // onImgChanged with 1 reports one image in the editor, and onHtmlGenerated hands over the
        // body HTML as the page script would.
        bridge(editor, "ContentBridge", "onImgChanged", 1);
        bridge(editor, "EditorBridge", "onHtmlGenerated", "<p>多久洗一次</p><img id=\"img_0\" src=\"" + url + "\">");

        // With title, category and content set, this tap moves on to the topic step instead of
        // publishing.
        publish.findViewById(R.id.tv_right).performClick(); // 下一步
        assertEquals(View.VISIBLE, publish.findViewById(R.id.ly_topic).getVisibility());
        ((EditText) publish.findViewById(R.id.et_search)).setText("体");
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()));
        ListView topics = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        topics.performItemClick(null, 0, 0);
        // Picking one topic adds exactly one entry to the selected-topic list.
        assertEquals(1, ((ListView) publish.findViewById(R.id.topic_list_view)).getAdapter().getCount());
        publish.findViewById(R.id.tv_right).performClick(); // 发布
        // Passing publish::isFinishing lets waitFor hold once the screen closes after a successful
        // post.
        assertTrue(AppTestSupport.waitFor(publish::isFinishing));
        assertEquals("发布成功~", ShadowToast.getTextOfLatestToast());

        JSONObject mine = null;
        // The newest unanswered questions, 50 on one page, are searched for the exact title, so
        // the new question must be among them.
        JSONArray items = get("question/question_list.php?pageNumber=1&pageSize=50&unanswer=1&sort=time-desc").getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if (title.equals(items.getJSONObject(i).getString("question_content"))) {
                mine = items.getJSONObject(i);
            }
        }
        assertEquals(2, mine.getInt("category_id"));
        assertEquals("体能", mine.getJSONArray("topics").getString(0));
        // The stored detail is the text without the img tag. The picture is kept separately as the
        // first entry of thumbs.
        assertEquals("多久洗一次", mine.getString("question_detail"));
        assertEquals(url, mine.getJSONArray("thumbs").getString(0));
    }

    @Test
    public void loggedInUserAnswersAQuestionWithAnImage() throws Exception {
        // newQuestion posts a fresh question as coach, so it starts with no answers. Then tester
        // logs in to answer it.
        int qid = newQuestion("coach", "654321");
        login("tester", "123456");
        QuestionDetailActivity detail = openDetail(qid);
        TextView add = detail.findViewById(R.id.tv_add);
        // the layout already says 添加回答: the question's own answer has come when its page loads
        assertTrue(AppTestSupport.waitFor(() -> shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl() != null));
        assertEquals("添加回答", add.getText().toString());
        TextView empty = detail.findViewById(R.id.tv_empty);
        assertTrue(AppTestSupport.waitFor(() -> empty.isShown() && "暂无相关回答".equals(empty.getText().toString())));
        // With no answers the count text reads "0个回答", and tv_empty shows the empty message.
        assertEquals("0个回答", ((TextView) detail.findViewById(R.id.tv_answer_count)).getText().toString());
        detail.findViewById(R.id.ly_add).performClick();
        Intent toPublish = next(detail);
        PublishAnswerActivity publish = Robolectric.buildActivity(PublishAnswerActivity.class, toPublish).setup().get();
        WebView editor = publish.findViewById(R.id.webview);
        // provideContent returns the editor's current text, which is empty at first, so submitting
        // now gives the incomplete-answer toast.
        assertEquals("", bridge(editor, "EditorBridge", "provideContent"));
        publish.findViewById(R.id.tv_right).performClick();
        assertEquals("请完善您的回答~", ShadowToast.getTextOfLatestToast());

        bridgeFromPage(editor, "EditorBridge", "onClickBody");
        String url = addPhoto(publish, editor);
        // onTextChanged with 6 and onImgChanged with 1 report text and one image before the HTML
        // is handed over.
        bridge(editor, "ContentBridge", "onTextChanged", 6);
        bridge(editor, "ContentBridge", "onImgChanged", 1);
        bridge(editor, "EditorBridge", "onHtmlGenerated", "<p>先泡后刷</p><img id=\"img_0\" src=\"" + url + "\">");
        publish.findViewById(R.id.tv_right).performClick(); // 提交
        assertTrue(AppTestSupport.waitFor(publish::isFinishing));
        // Robolectric does not return activity results by itself, so the publish result is passed
        // back by hand. The checks after it expect the detail screen to have refreshed its count
        // and its button text.
        shadowOf(detail).receiveResult(toPublish, Activity.RESULT_OK, null);
        TextView count = detail.findViewById(R.id.tv_answer_count);
        assertTrue(AppTestSupport.waitFor(() -> "1个回答".equals(count.getText().toString())
                && "查看我的回答".equals(add.getText().toString())));
        // The fresh question's only answer is item 0. Its thumbs entries are objects whose src is
        // the uploaded address.
        JSONObject answer = get("question/answer_list.php?question_id=" + qid).getJSONArray("items").getJSONObject(0);
        assertEquals("先泡后刷", answer.getString("answer_content"));
        assertEquals(url, answer.getJSONArray("thumbs").getJSONObject(0).getString("src"));
        assertEquals("tester", answer.getJSONObject("user_info").getString("username"));
    }

    /**
     * Starts a camera capture, rebuilds the answer screen as the system might while the camera is
     * open, and checks that the rebuilt screen still uploads the photo.
     */
    @Test
    public void aPhotoTakenWhileTheAnswerScreenWasRebuiltIsUploaded() throws Exception {
        int qid = newQuestion("coach", "654321");
        login("tester", "123456");
        QuestionDetailActivity detail = openDetail(qid);
        assertTrue(AppTestSupport.waitFor(() -> shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl() != null));
        detail.findViewById(R.id.ly_add).performClick();
        org.robolectric.android.controller.ActivityController<PublishAnswerActivity> screen =
                Robolectric.buildActivity(PublishAnswerActivity.class, next(detail)).setup();
        bridgeFromPage(screen.get().findViewById(R.id.webview), "EditorBridge", "onClickBody");
        // The camera route needs the CAMERA permission, mounted external storage and an activity
        // that resolves ACTION_IMAGE_CAPTURE. The ResolveInfo registers such an activity with the
        // package manager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(screen.get().findViewById(R.id.iv_photo));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_items)).performItemClick(null, 0, 0); // 拍照
        // Item 0 of the chooser must start an ACTION_IMAGE_CAPTURE intent.
        Intent shot = next(screen.get());
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // the system ends the screen while the camera is open; the camera then writes the photo
        PublishAnswerActivity again = screen.recreate().get();
        // The photo goes under DCIM/Camera, named after the last path segment of the EXTRA_OUTPUT
        // Uri. It is written with the eight PNG signature bytes so the file exists.
        File photo = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/"
                + ((android.net.Uri) shot.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        shadowOf(again).receiveResult(shot, Activity.RESULT_OK, null);
        // The upload is shown by the rebuilt screen having started UploadImageService.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadImageService.class.getName(), upload.getComponent().getClassName());
    }

    @Test
    public void loggedInUserFavouritesAndCommentsOnAnAnswer() throws Exception {
        int qid = newQuestion("coach", "654321");
        login("coach", "654321");
        // Coach answers first and tester second, so aid is the older answer and newer is the later
        // one.
        int aid = get("question/answer.php?_t=" + Application.getAccessToken() + "&question_id=" + qid
                + "&answer_content=" + enc("<p>多练</p>"), "POST").getInt("answer_id");
        login("tester", "123456");
        int newer = get("question/answer.php?_t=" + Application.getAccessToken() + "&question_id=" + qid
                + "&answer_content=" + enc("<p>勤洗</p>"), "POST").getInt("answer_id");
        // The question is read from the server and parsed by Gson into Question, so it can travel
        // in the intent as key_question next to key_aid.
        Question question = new Gson().fromJson(get("question/question.php?question_id=" + qid).toString(), Question.class);
        Intent open = new Intent(Application.instance(), QuestionAnswerPagerListActivity.class)
                .putExtra("key_question", question).putExtra("key_aid", aid);
        QuestionAnswerPagerListActivity answers = Robolectric.buildActivity(QuestionAnswerPagerListActivity.class, open)
                .setup().get();
        ViewPager pages = answers.findViewById(R.id.pager);
        // the newer answer comes in front, once, and the pager stays on the opened one
        assertTrue(AppTestSupport.waitFor(() -> pages.getAdapter().getCount() >= 2));
        // settle gives later loads time to run, so a second insertion of the newer answer would
        // show in the exact count of 2.
        AppTestSupport.settle(500);
        com.ez.android.activity.qa.adapter.AnswerPagerAdapter shown =
                (com.ez.android.activity.qa.adapter.AnswerPagerAdapter) pages.getAdapter();
        assertEquals(2, shown.getCount());
        assertEquals(newer, shown.getItemData(0).getAnswer_id());
        // getCurrentItem must still point at aid, even though the newer answer was put in front of
        // it.
        assertEquals(aid, shown.getItemData(pages.getCurrentItem()).getAnswer_id());
        click(answers.findViewById(R.id.tv_favorite));
        // operate_status.favorite is per user, so the token goes on this read; it must become 1
        // after the tap.
        assertTrue(AppTestSupport.waitFor(() -> get("question/answer.php?answer_id=" + aid + "&_t="
                + Application.getAccessToken()).getJSONObject("operate_status").getInt("favorite") == 1));

        click(answers.findViewById(R.id.tv_comment));
        Intent toComments = next(answers);
        AnswerCommentListActivity comments = Robolectric.buildActivity(AnswerCommentListActivity.class, toComments)
                .setup().get();
        // no comments yet: the screen says so in its empty view
        assertTrue(AppTestSupport.waitFor(() -> comments.findViewById(R.id.tv_message).isShown()
                && "暂无相关评论哦~".equals(((TextView) comments.findViewById(R.id.tv_message)).getText().toString())));
        // tv_add_comment opens an input dialog. Typing into et_content and tapping tv_send posts
        // the comment.
        click(comments.findViewById(R.id.tv_add_comment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("说得对");
        dialog.findViewById(R.id.tv_send).performClick();
        ListView list = comments.findViewById(R.id.list_view);
        // The new comment must be the first item and the list must be visible instead of the empty
        // view.
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && list.getAdapter().getItem(0) instanceof AnswerComment
                && "说得对".equals(((AnswerComment) list.getAdapter().getItem(0)).getMessage()) && list.isShown()));
        // The comment screen sets RESULT_OK after posting. That result is passed back to the
        // answer pager before the server's comment_count is checked.
        assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
        shadowOf(answers).receiveResult(toComments, Activity.RESULT_OK, null);
        assertTrue(AppTestSupport.waitFor(() -> get("question/answer.php?answer_id=" + aid).getInt("comment_count") == 1));
    }

    @Test
    public void loggedInUserInvitesAUserWhoSeesTheInvitation() throws Exception {
        // tester owns the question and invites coach, who then must see the invitation.
        int qid = newQuestion("tester", "123456");
        login("tester", "123456");
        QuestionDetailActivity detail = openDetail(qid);
        detail.findViewById(R.id.ly_invite).performClick();
        Intent toSearch = next(detail);
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class, toSearch).setup().get();
        EditText keyword = search.findViewById(R.id.et_content);
        keyword.setText("coach");
        // IME_ACTION_SEARCH runs the search the way the keyboard's search action does.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView users = search.findViewById(R.id.list_view);
        assertTrue(AppTestSupport.waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() > 0
                && users.getAdapter().getItem(0) instanceof User));
        // getView builds the first row outside of layout so that its invite button can be tapped.
        View row = users.getAdapter().getView(0, null, users);
        row.findViewById(R.id.tv_invite).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "邀请成功~".equals(ShadowToast.getTextOfLatestToast())));

        // Logged in as coach, the invitations screen must list one whose question id is qid.
        login("coach", "654321");
        QuestionInviteActivity invites = Robolectric.buildActivity(QuestionInviteActivity.class).setup().get();
        ListView list = invites.findViewById(R.id.list_view);
        assertTrue(AppTestSupport.waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof QuestionInvite && ((QuestionInvite) item).getQuestion_info().getQuestion_id() == qid) {
                    return true;
                }
            }
            return false;
        }));
    }

    private static QuestionDetailActivity openDetail(int qid) {
        // The question id travels in the KEY_ID extra.
        Intent open = new Intent(Application.instance(), QuestionDetailActivity.class).putExtra("KEY_ID", qid);
        return Robolectric.buildActivity(QuestionDetailActivity.class, open).setup().get();
    }

    private static int newQuestion(String user, String password) throws Exception {
        // Leaves the given user logged in. The question goes in category 1 with a varied title,
        // and the new question_id is returned.
        login(user, password);
        return get("question/question.php?type=publish&_t=" + Application.getAccessToken() + "&category_id=1&question_content="
                + enc("护腿板选硬的还是软的" + System.nanoTime() % 1000), "POST").getInt("question_id");
    }

    /** Picks a picture in the album screen; the upload service posts it and the editor gets its url. */
    private static String addPhoto(Activity screen, WebView editor) throws Exception {
        // The photo button must already be enabled; callers enable it by sending onClickBody from
        // the page first.
        assertTrue(screen.findViewById(R.id.iv_photo).isEnabled());
        click(screen.findViewById(R.id.iv_photo));
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_items);
        // Item 1 of the chooser dialog leads to the album screen.
        choices.performItemClick(null, 1, 1); // 相册
        Intent album = next(screen);
        assertEquals(SelectPhotoAlbumActivity.class.getName(), album.getComponent().getClassName());
        // The temp file holds only the eight PNG signature bytes, enough for a real file on disk.
        File file = File.createTempFile("pick", ".png");
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        Image image = new Image();
        image.setPath(file.getAbsolutePath());
        ArrayList<Image> picked = new ArrayList<>();
        picked.add(image);
        // a picked file that has gone since is not sent and gets no address
        Image gone = new Image();
        gone.setPath(file.getAbsolutePath() + ".gone");
        picked.add(gone);
        // The album result is delivered by hand with both images in bundle_key_selected_images.
        // Only the file that exists should produce an address.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("bundle_key_selected_images", picked));
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadImageService.class.getName(), upload.getComponent().getClassName());
        // Robolectric records the service start without running it, so the service is built here
        // and started with start id 1 to do the upload.
        Robolectric.buildService(UploadImageService.class, upload).create().startCommand(0, 1);
        // The screen inserts the address by loading a javascript:insertImage(...) URL. The text
        // after the first comma, minus the closing parenthesis, is the quoted url literal. E.g.
        // insertImage(0,'/upload/a.png') gives '/upload/a.png', and decodeJs strips the quotes.
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(editor).getLastLoadedUrl().startsWith("javascript:insertImage(")));
        String js = shadowOf(editor).getLastLoadedUrl();
        String url = decodeJs(js.substring(js.indexOf(',') + 1, js.length() - 1));
        // The address must be on the test server's upload path.
        assertTrue(url, url.startsWith(AppTestSupport.server().baseUrl() + "/upload/"));
        return url;
    }

    /** The JS string literal the screens pass to insertImage, plain or with \\uXXXX escapes. */
    private static String decodeJs(String literal) {
        // Drops the first and last character, the quotes around the literal.
        String s = literal.substring(1, literal.length() - 1);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\\' && s.charAt(i + 1) == 'u') {
                out.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                out.append(s.charAt(i));
            }
        }
        return out.toString();
    }

    /** Calls a bridge method the way the editor page's script does. */
    private static Object bridge(WebView editor, String name, String method, Object... args) throws Exception {
        // getJavascriptInterface returns the object the screen registered under that name with
        // addJavascriptInterface.
        Object bridge = shadowOf(editor).getJavascriptInterface(name);
        // Methods match by name and argument count only, and arguments go in boxed, e.g. the int 1
        // as an Integer.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                // setAccessible lets invoke work even when the bridge's class itself is not
                // public.
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        // When no method matches, the test fails and the message names the bridge and method.
        throw new AssertionError(name + "." + method);
    }

    /** Calls a bridge method as the page does: on the WebView's own thread, then runs what it posted. */
    private static void bridgeFromPage(WebView editor, String name, String method) throws Exception {
        // A one-slot array carries a failure out of the thread so that it fails the test on the
        // test thread.
        Throwable[] failed = new Throwable[1];
        Thread page = new Thread(() -> {
            try {
                bridge(editor, name, method);
            } catch (Throwable e) {
                failed[0] = e;
            }
        });
        page.start();
        // join waits for the bridge call to finish before the UI work it posted is run.
        page.join();
        if (failed[0] != null) {
            throw new AssertionError(failed[0]);
        }
        // Idling the main looper runs whatever the bridge posted to the UI thread, such as
        // enabling the photo button.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String enc(String s) throws Exception {
        // Query values are encoded as UTF-8 form data, so Chinese text and HTML markup survive in
        // the URL.
        return URLEncoder.encode(s, "UTF-8");
    }

    /** A tap on a view bound by ButterKnife, whose click guard opens again on the next main-loop turn. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        // performClick returns true only when a click listener ran, so an unbound view, or one
        // whose guard is still closed, fails here.
        assertTrue(view.performClick());
    }

    static Intent next(Activity activity) {
        // Idling first lets posted work start its activity. getNextStartedActivity then takes it
        // from the shadow's queue and returns null if nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void login(String user, String password) throws Exception {
        // The returned token and user JSON replace any earlier session on Application, so later
        // requests and screens act as this user.
        JSONObject session = get("app/login.php?username=" + user + "&password=" + password);
        Application.setAccessToken(session.getString("token"));
        Application.setUserInfo(session.getJSONObject("user").toString());
    }

    /** The data of a backend answer; a refused call fails the test with the server's message. */
    static JSONObject get(String path) throws Exception {
        return get(path, "GET");
    }

    /**
     * No body is sent; every parameter, even for POST, travels in the path's query string.
     */
    static JSONObject get(String path, String method) throws Exception {
        return AppTestSupport.data(method, path, null);
    }
}
