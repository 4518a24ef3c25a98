/*
 * Horizontal row that shows one DLNA device's name, with an optional label icon after it. setDev
 * fills in the name and marks devices missing from the current device list as not available. It
 * also selects the row for the device being projected to and chooses a new, recommended or used
 * icon. onMeasure caps the name's width so the icon still fits in an exact-width row. The row
 * expects to be inflated from a layout whose first child is a TextView and whose second child is
 * an ImageView.
 */
package com.youku.player2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.youku.multiscreen.Client;
import com.youku.oneplayer.core.R;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.ui.bridge.UiBridgeDef.DlnaDevLabel;
import com.yunos.tvhelper.ui.bridge.devs.DevsSort;
import com.yunos.tvhelper.utils.cfg.AppCfgs;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.util.LinkedList;
import java.util.List;

public class DlnaPopupItemView extends LinearLayout {
    private String logTag() {
        return LogEx.tag(this);
    }

    public DlnaPopupItemView(Context context) {
        super(context);
        this.init();
    }

    public DlnaPopupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public DlnaPopupItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    private void init() {
        this.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    private boolean initialized;
    private TextView nameText;
    private ImageView labelIcon;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The flag limits the child lookups to the first inflate callback.
        if (!this.initialized) {
            this.initialized = true;
            // Children are taken by position, so the layout must put the name before the icon; if
            // the row is built in code without inflation, both fields stay null.
            this.nameText = (TextView) this.getChildAt(0);
            this.labelIcon = (ImageView) this.getChildAt(1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean measureOk = false;

        int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Only an exact width with a positive size caps the name; AT_MOST and UNSPECIFIED specs
        // fall through to the warning.
        if (mWidthMode == MeasureSpec.EXACTLY) {
            int mWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (mWidth > 0) {
                if (this.labelIcon.getVisibility() == View.VISIBLE) {
                    // Measuring with unspecified specs (0, 0) makes the icon report its natural
                    // width.
                    this.labelIcon.measure(0, 0);
                    // Class.cast throws if the icon's params are not MarginLayoutParams; null
                    // params skip the cap and lead to the warning.
                    ViewGroup.MarginLayoutParams iconMLP = ViewGroup.MarginLayoutParams.class.cast(
                            this.labelIcon.getLayoutParams());
                    if (null != iconMLP) {
                        measureOk = true;
                        // The name's width is the row width minus horizontal padding, icon width
                        // and icon left margin; for example, 600 - 20 - 20 - 48 - 8 = 504 px.
                        this.nameText.setMaxWidth(mWidth - this.getPaddingLeft() - this.getPaddingRight()
                                - this.labelIcon.getMeasuredWidth() - iconMLP.leftMargin);
                    }
                } else {
                    measureOk = true;
                    // With no visible icon, the name may use the full inner width.
                    this.nameText.setMaxWidth(mWidth - this.getPaddingLeft() - this.getPaddingRight());
                }
            }
        }

        // When no cap was applied, the name keeps whatever max width it had before, and the row is
        // still measured normally below.
        if (!measureOk) {
            LogEx.w(this.logTag(), "invalid width spec: " + MeasureSpec.toString(widthMeasureSpec));
        }

        // The parent measure runs last so the children are measured with the max width just set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * dev must be non-null and the row already inflated; the text, selection and icon are all set
     * on every call, so a row can be reused for another device.
     */
    public void setDev(Client dev) {
        boolean singleLine = true;

        String str = dev.getName();
        // Dev mode replaces the single-line name with a multi-line debug string of
        // name|manufacturer|model|source|bucket, with the branding text appended when it is valid.
        if (AppCfgs.getInst().isDevMode()) {
            singleLine = false;
            final String brandingDesc = DlnaApiBu.api().branding().getBrandingDesc(dev);
            final List<String> elms = new LinkedList<String>();
            elms.add(dev.getName());
            elms.add(dev.getManufacturer());
            elms.add(dev.getModel());
            elms.add(dev.getDevFrom());
            elms.add(String.valueOf(dev.getBucket()));
            if (StrUtil.isValidStr(brandingDesc)) {
                elms.add(brandingDesc);
            }
            str = TextUtils.join("|", elms);
        }

        // A device counts as available only if the DLNA device list contains it.
        final boolean notAvail = !DlnaApiBu.api().devs().devs().contains(dev);
        if (notAvail) {
            // The display string is wrapped in the not-available resource text through its format
            // argument.
            str = LegoApp.ctx().getString(R.string.dlna_devs_not_available, str);
        }
        this.nameText.setText(str);
        this.nameText.setSingleLine(singleLine);

        // While a projection is active, the row is selected only if its device equals the
        // request's device; when idle, no row is selected.
        if (DlnaApiBu.api().proj().stat() != DlnaPublic.DlnaProjStat.IDLE) {
            this.nameText.setSelected(dev.equals(DlnaApiBu.api().proj().req().mDev));
        } else {
            this.nameText.setSelected(false);
        }

        DlnaDevLabel label;

        // Unavailable devices never show a label icon.
        if (notAvail) {
            label = DlnaDevLabel.NONE;
        } else {
            label = DevsSort.getInst().getDevLabel(dev);
        }

        // Any label other than NONE makes the icon visible; a label outside NEW, RECOMMEND and
        // USED keeps whatever image was set before.
        if (label != DlnaDevLabel.NONE) {
            if (label == DlnaDevLabel.NEW) {
                this.labelIcon.setImageResource(R.drawable.dlna_dev_lable_new);
            } else if (label == DlnaDevLabel.RECOMMEND) {
                this.labelIcon.setImageResource(R.drawable.dlna_dev_lable_recommend);
            } else if (label == DlnaDevLabel.USED) {
                this.labelIcon.setImageResource(R.drawable.dlna_dev_lable_used);
            }

            this.labelIcon.setVisibility(View.VISIBLE);
        } else {
            this.labelIcon.setVisibility(View.GONE);
        }
    }
}
