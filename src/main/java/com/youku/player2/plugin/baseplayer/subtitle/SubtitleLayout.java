/*
 * Shows subtitles either as one line or as a bilingual pair, and sizes and positions the three
 * text views for window or full-screen mode. Callers show a line with showSingleText, or the pair
 * with showFirstText then showSecondText, and clear removes them. setFullScreen and
 * setFontSizeLevel read isMovie and fontSizeLevel. setIsMovie does not lay anything out, so its
 * value takes effect at the next call to either method. In full screen, adjustTextSize may move
 * the size chosen by the level one step smaller when a line is too long for the width.
 */
package com.youku.player2.plugin.baseplayer.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.oneplayer.core.R;
import com.youku.uplayer.AssSubtitle;
import com.youku.upsplayer.util.Logger;

/**
 * 字幕显示视图
 */
public class SubtitleLayout extends RelativeLayout {

    private TextView singleTextView;//单行字幕
    private TextView firstTextView;//双语字幕第一行
    private TextView secondTextView;//双语字幕第二行
    private boolean isMovie; // 是否为电影
    private boolean isFullScreen; // 是否全屏
    /**
     * Kept across mode changes; only 1 to 3 have sizes, and any other value leaves the text sizes
     * as they were.
     */
    private int fontSizeLevel = 2; // 字号等级: 1.大 2.中 3.小
    private static final String TAG = "SubtitleView";

    /**
     * Only this Context constructor exists, so the view is created in code rather than from an XML
     * layout.
     */
    public SubtitleLayout(Context context) {
        super(context);
        initViews();
    }


    /**
     * Has no effect on the current layout until setFullScreen or setFontSizeLevel runs.
     */
    public void setIsMovie(boolean isMovie) {
        this.isMovie = isMovie;
    }
    /**
     * With attachToRoot true the layout's children are added to this RelativeLayout, and the
     * returned view is this layout itself. The three ids must be in that layout, since the fields
     * are used without null checks.
     */
    private void initViews() {
        //初始化字幕view
        View view = LayoutInflater.from(getContext()).inflate(R.layout.player_subtitle_layout,
                this, true);
        singleTextView = (TextView) view.findViewById(R.id.subtitle_single);
        firstTextView = (TextView) view.findViewById(R.id.subtitle_first);
        secondTextView = (TextView) view.findViewById(R.id.subtitle_second);
    }

    /**
     * Hides the bilingual pair first so that only the single line stays on screen.
     */
    public void showSingleText(String text, AssSubtitle.AssStyle assStyle) {
        firstTextView.setVisibility(GONE);
        secondTextView.setVisibility(GONE);
        singleTextView.setVisibility(VISIBLE);

        if (assStyle != null) {

            // Both colors go through convertAssColor and then Color.parseColor: primaryColor sets
            // the text and backColor the shadow.
            String fontColor = SubtitleUtils.convertAssColor(assStyle.primaryColor);
            String embossColor = SubtitleUtils.convertAssColor(assStyle.backColor);

            // A typeface is loaded only when the path from getFontPath passes fileExists;
            // otherwise the current typeface stays.
            String fontTypePath = SubtitleUtils.getFontPath(assStyle.font);
            if (SubtitleUtils.fileExists(fontTypePath)) {
                // A font file that exists but cannot be loaded is only logged, and the view keeps
                // whatever typeface it had before.
                try {
                    Typeface customTypeface = Typeface.createFromFile(fontTypePath);
                    singleTextView.setTypeface(customTypeface);
                } catch (Exception e) {
                    Logger.e(TAG, "SingleTextView 使用特殊字体失败，使用系统默认字体");
                }
            }
            // Color.parseColor throws IllegalArgumentException if the converted string is not a
            // valid color, which would abort the rest of this call.
            singleTextView.setTextColor(Color.parseColor(fontColor));//设置字体颜色
            // Shadow radius 5 with a 5 px offset to the right and down; the bilingual lines use
            // radius 2 and offset 3.
            singleTextView.setShadowLayer(5, 5, 5, Color.parseColor(embossColor));//设置阴影

        }
        // With a null style, color, shadow and typeface stay as they were set by an earlier call.
        singleTextView.setText(text);
        // Runs after the text is set so that the fit is measured on the same string; in window
        // mode it changes nothing.
        adjustTextSize(singleTextView, text);
        Logger.d(TAG, "showSingleTextView textSize="+singleTextView.getTextSize());
    }

    /**
     * 对当前字幕的宽度和字幕大小进行匹配，根据实际需求调整字幕的大小, 只在全屏状态下调整
     */
    private void adjustTextSize(TextView textView, String text) {
        if (isFullScreen) {//全屏
            // The width comes from the layout params, which setFullScreen and setFontSizeLevel set
            // in pixels.
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            // The current size in pixels, which may already be a step smaller from an earlier
            // call. For example, a 900 px width at 36 px gives 25 characters instead of 20 at 45
            // px.
            float textSize = textView.getTextSize();
            // Estimated characters per line, e.g. a 900 px width at a 45 px text size gives 20; a
            // negative layout width such as MATCH_PARENT gives a negative count, so every text
            // counts as too long.
            int maxNumber = (int) (params.width / textSize);// 一行最多可显示的字数
            // Level 1 drops to medium and level 2 to small when the text overflows; level 3 and
            // any other level keep the size already set.
            switch (fontSizeLevel) { //用户设置的字号
                // Example at level 1 with maxNumber 20: a 25-character line is set to medium, and
                // a 15-character line goes back to big, undoing an earlier step down.
                case 1:
                    if (text.length() > maxNumber) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimension(R.dimen.font_size_single_full_medium));
                    } else {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimension(R.dimen.font_size_single_full_big));
                    }
                    break;
                // Level 2 steps down to small. The single-line size resources are used here even
                // when the view is the first bilingual line.
                case 2:
                    if (text.length() > maxNumber) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimension(R.dimen.font_size_single_full_small));
                    } else {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimension(R.dimen.font_size_single_full_medium));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示双语字幕的第一行
     */
    public void showFirstText(String text, AssSubtitle.AssStyle assStyle) {
        // Shows both bilingual lines together; the second line's text comes from showSecondText.
        singleTextView.setVisibility(GONE);
        // The second line becomes visible at once, with whatever text it holds until
        // showSecondText sets new text.
        firstTextView.setVisibility(VISIBLE);
        secondTextView.setVisibility(VISIBLE);
        if (assStyle != null) {
            // Same styling steps as showSingleText, but with a smaller shadow.
            String fontColor = SubtitleUtils.convertAssColor(assStyle.primaryColor);
            String embossColor = SubtitleUtils.convertAssColor(assStyle.backColor);

            String fontTypePath = SubtitleUtils.getFontPath(assStyle.font);
            if (SubtitleUtils.fileExists(fontTypePath)) {
                try {
                    Typeface customTypeface = Typeface.createFromFile(fontTypePath);
                    firstTextView.setTypeface(customTypeface);
                } catch (Exception e) {
                    Logger.e(TAG, "FirstTextView 使用特殊字体失败，使用默认字体 ");
                }
            }
            // An invalid converted color throws here, before this line's text is set.
            firstTextView.setTextColor(Color.parseColor(fontColor));
            firstTextView.setShadowLayer(2, 3, 3, Color.parseColor(embossColor));
        }
        firstTextView.setText(text);
        // Only the first line is fitted to the width; the second line keeps the size set for the
        // current mode.
        adjustTextSize(firstTextView, text);
    }

    /**
     * 设置是否全屏
     */
    public void setFullScreen(boolean fullScreen) {
        // Stored first, so the next showSingleText or showFirstText knows whether to fit the text
        // to the width.
        isFullScreen = fullScreen;
        if (fullScreen) {
            // Full screen reapplies the stored level so that sizes, widths and margins are all
            // rebuilt for full screen.
            setFontSizeLevel(fontSizeLevel);
        } else {
            // The existing params objects are edited in place and then reassigned below so that
            // the new values are laid out.
            LayoutParams singleLayoutParams = (LayoutParams) singleTextView
                    .getLayoutParams();
            // The first line's bottom margin is never changed by this class, in either mode.
            LayoutParams firstLayoutParams = (LayoutParams) firstTextView
                    .getLayoutParams();
            LayoutParams secondLayoutParams = (LayoutParams) secondTextView
                    .getLayoutParams();

            // In window mode, movie content uses its own bottom margins for the single line and
            // the second line.
            if (isMovie) {//电影的字幕位置
                secondLayoutParams.bottomMargin = (int) getResources().getDimension(
                        R.dimen.margin_bottom_second_subtitle_window_movie);
                singleLayoutParams.bottomMargin = (int) getResources().getDimension(
                        R.dimen.margin_bottom_single_subtitle_window_movie);
            } else {
                secondLayoutParams.bottomMargin = (int) getResources().getDimension(
                        R.dimen.margin_bottom_second_subtitle_window);
                singleLayoutParams.bottomMargin = (int) getResources().getDimension(
                        R.dimen.margin_bottom_single_subtitle_window);
            }
            // Window mode uses one size for the single and first lines and another for the second.
            // fontSizeLevel is not applied here but is kept for the next switch to full screen.
            singleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.font_size_single_window));
            singleLayoutParams.width = (int) getResources().getDimension(
                    R.dimen.single_subtitle_width_window);
            singleTextView.setLayoutParams(singleLayoutParams);
            firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.font_size_single_window));
            firstLayoutParams.width = (int) getResources().getDimension(
                    R.dimen.single_subtitle_width_window);
            firstTextView.setLayoutParams(firstLayoutParams);

            secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.font_size_second_window));
            secondLayoutParams.width = (int) getResources().getDimension(
                    R.dimen.second_subtitle_width_window);
            secondTextView.setLayoutParams(secondLayoutParams);
        }
    }


    /**
     * Stores the level and lays out for full screen every time, even when called while in window
     * mode.
     */
    public void setFontSizeLevel(int level) {
        // Stored even when the level has no size case, so setFullScreen(true) later reapplies the
        // same value.
        fontSizeLevel = level;
        LayoutParams singleLayoutParams = (LayoutParams) singleTextView
                .getLayoutParams();
        LayoutParams firstLayoutParams = (LayoutParams) firstTextView
                .getLayoutParams();
        LayoutParams secondLayoutParams = (LayoutParams) secondTextView
                .getLayoutParams();
        // The second line's full-screen margin depends only on isMovie, not on the level.
        if (isMovie) {//电影的字幕位置
            secondLayoutParams.bottomMargin = (int) getResources().getDimension(
                    R.dimen.margin_bottom_second_subtitle_full_movie);
        } else {
            secondLayoutParams.bottomMargin = (int) getResources().getDimension(
                    R.dimen.margin_bottom_second_subtitle_full);
        }
        // For movies the single-line margin depends on the level and is set in the switch below;
        // for other content it is fixed here.
        if (!isMovie) {
            singleLayoutParams.bottomMargin = (int) getResources().getDimension(
                    R.dimen.margin_bottom_single_subtitle_full);
        }
        // Each level gives the single and first lines the same single-line size, and the second
        // line a size of its own.
        switch (level) {
            case 1:
                // For movies the single line's margin changes with the level; for example, level 3
                // uses the small-margin dimension.
                if (isMovie) {
                    singleLayoutParams.bottomMargin = (int) getResources().getDimension(
                            R.dimen.margin_bottom_single_subtitle_full_big);
                }
                singleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.font_size_single_full_big));
                firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.font_size_single_full_big));
                secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.font_size_second_full_big));
                break;
            case 2:
                if (isMovie) {
                    singleLayoutParams.bottomMargin = (int) getResources().getDimension(
                            R.dimen.margin_bottom_single_subtitle_full_medium);
                }
                singleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.font_size_single_full_medium));
                firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.font_size_single_full_medium));
                secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.font_size_second_full_medium));
                break;
            case 3:
                if (isMovie) {
                    singleLayoutParams.bottomMargin = (int) getResources().getDimension(
                            R.dimen.margin_bottom_single_subtitle_full_small);
                }
                singleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.font_size_single_full_small));
                firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.font_size_single_full_small));
                secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.font_size_second_full_small));
                break;
            // An unknown level still updates widths and margins but leaves the text sizes
            // unchanged.
            default:
                break;
        }
        // These full-screen widths are what adjustTextSize divides by to estimate how many
        // characters fit on a line.
        singleLayoutParams.width = (int) getResources().getDimension(
                R.dimen.single_subtitle_width_full);

        firstLayoutParams.width = (int) getResources().getDimension(
                R.dimen.single_subtitle_width_full);

        secondLayoutParams.width = (int) getResources().getDimension(
                R.dimen.second_subtitle_width_full);
        // Reassigning the params asks the views to lay out again with the new values.
        singleTextView.setLayoutParams(singleLayoutParams);
        firstTextView.setLayoutParams(firstLayoutParams);
        secondTextView.setLayoutParams(secondLayoutParams);
    }

    /**
     * 显示双语字幕的第二行
     */
    public void showSecondText(String text, AssSubtitle.AssStyle assStyle) {
        // Unlike showFirstText, this neither hides the single line nor fits the text to the width;
        // it only styles, shows and fills the second line.
        if (assStyle != null) {
            String fontColor = SubtitleUtils.convertAssColor(assStyle.primaryColor);
            String embossColor = SubtitleUtils.convertAssColor(assStyle.backColor);
            String fontTypePath = SubtitleUtils.getFontPath(assStyle.font);
            if (SubtitleUtils.fileExists(fontTypePath)) {
                try {
                    Typeface customTypeface = Typeface.createFromFile(fontTypePath);
                    secondTextView.setTypeface(customTypeface);
                } catch (Exception e) {
                    Logger.e(TAG, "SecondTextView 使用特殊字体失败，使用系统默认字体 ");
                }
            }
            secondTextView.setTextColor(Color.parseColor(fontColor));
            // Same shadow radius and offset as the first line, so the pair is styled alike.
            secondTextView.setShadowLayer(2, 3, 3, Color.parseColor(embossColor));
        }
        // Shown here as well as in showFirstText, so calling only this method shows the second
        // line on its own.
        secondTextView.setVisibility(VISIBLE);
        secondTextView.setText(text);
    }

    /**
     * Empties and hides all three lines; the typeface, color and shadow set earlier stay in place.
     */
    public void clear() {
        // Texts are emptied, so a later showFirstText shows an empty second line until
        // showSecondText fills it.
        singleTextView.setText("");
        firstTextView.setText("");
        secondTextView.setText("");
        singleTextView.setVisibility(GONE);
        firstTextView.setVisibility(GONE);
        secondTextView.setVisibility(GONE);
    }


}
