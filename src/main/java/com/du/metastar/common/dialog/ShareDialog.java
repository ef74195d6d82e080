/*
 * A bottom popup that offers share targets and, optionally, a save button, and dismisses itself
 * after any tap on its buttons. Callers configure it through the constructors and the chained
 * setters, then show it. onCreate reads those settings once, when the popup builds its views, so
 * they must be set beforehand. The type value picks the action of the wechat and moment buttons: 1
 * shares the content as a webpage, and any other value saves its image data instead.
 */
package com.du.metastar.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.AppUtils;
import app.ad.widget.ShareHelper;

import com.du.metastar.common.R;
import com.du.metastar.common.bean.ShareContent;
import com.du.metastar.common.utils.GlideUtilsKt;
import com.lxj.xpopup.core.BottomPopupView;

public class ShareDialog extends BottomPopupView {

    private String title = null;
    private TextView tvTitle;
    private TextView cancle;
    private RadioButton wechat;
    private RadioButton moment;
    private RadioButton weibo;
    private RadioButton save;
    private ImageView ivStep;
    private ShareContent shareContent;
    /**
     * With these defaults all share buttons show and the step image stays hidden.
     */
    private boolean hideWeibo = false;
    private boolean hideMoment = false;
    private boolean isShowIvStep = false;
    private OnSaveListener onSaveListener;
    private Context context;
    private int type;


    public ShareDialog(@NonNull Context context, ShareContent shareContent) {
        // Defaults type to 1, so the wechat and moment buttons share a webpage.
        this(context, shareContent, 1);
    }

    public ShareDialog(@NonNull Context context, ShareContent shareContent, int type) {
        // Without a listener, the save button is hidden.
        this(context, shareContent, type, null);
    }

    public ShareDialog(@NonNull Context context, ShareContent shareContent, int type, OnSaveListener onSaveListener) {
        super(context);
        this.context = context;
        this.type = type;
        this.onSaveListener = onSaveListener;
        this.shareContent = shareContent;
    }


    @Override
    public int getImplLayoutId() {
        // This is the layout that onCreate searches for the button and title views.
        return R.layout.dialog_share;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        wechat = findViewById(R.id.wechat);
        moment = findViewById(R.id.moment);
        ivStep = findViewById(R.id.iv_step);
        weibo = findViewById(R.id.weibo);
        save = findViewById(R.id.rb_save);
        cancle = findViewById(R.id.bt_cancle);
        tvTitle = findViewById(R.id.tv_title);
        // Without a title, the layout's own text stays in place.
        if (title != null) {
            tvTitle.setText(title);
        }
        weibo.setVisibility(hideWeibo ? GONE : VISIBLE);
        moment.setVisibility(hideMoment ? GONE : VISIBLE);
        ivStep.setVisibility(isShowIvStep ? VISIBLE : GONE);
        // Whether the save button shows depends only on onSaveListener being present, which is
        // fixed at construction.
        if (onSaveListener != null) {
            save.setVisibility(View.VISIBLE);
        } else {
            save.setVisibility(View.GONE);
        }
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all five buttons and tells them apart by view id; the cancel
                // button matches none of the branches.
                if (v.getId() == R.id.wechat) {
                    if (type == 1) {
                        // A new ShareHelper from the common utils package is made on each tap; it
                        // is a different class from the ShareHelper singleton used for saving.
                        new com.du.metastar.common.utils.ShareHelper().shareWebpageToWeChatSession(shareContent);
                    } else {
                        // Saving needs a live Activity. If the context is not an Activity, or
                        // the Activity is no longer valid, the tap only dismisses the popup.
                        if (context instanceof Activity && !GlideUtilsKt.isActivityInvalid((Activity) context)) {
                            // The string resource passed with the image differs between the wechat
                            // and moment buttons.
                            ShareHelper.INSTANCE.saveBitmapWithPermission((Activity) context, shareContent.getImgData(), AppUtils.getStringById(R.string.module_mine_invite_poster_chat));
                        }
                    }
                } else if (v.getId() == R.id.moment) {
                    if (type == 1) {
                        new com.du.metastar.common.utils.ShareHelper().shareWebpageToWeChatTimeline(shareContent);
                    } else {
                        if (context instanceof Activity && !GlideUtilsKt.isActivityInvalid((Activity) context)) {
                            ShareHelper.INSTANCE.saveBitmapWithPermission((Activity) context, shareContent.getImgData(), AppUtils.getStringById(R.string.module_mine_invite_poster_circle));
                        }
                    }

                } else if (v.getId() == R.id.weibo) {
                    if (type == 1) {
                        new com.du.metastar.common.utils.ShareHelper().shareToWeibo(shareContent, getContext());
                    } else {
                        new com.du.metastar.common.utils.ShareHelper().shareToWeibo(shareContent, getContext());
                    }
                } else if (v.getId() == R.id.rb_save) {
                    if (onSaveListener != null) {
                        onSaveListener.onSave();
                    }
                }

                // Reached after every branch, so each tap closes the popup once its action, if
                // any, has run.
                dismiss();

            }
        };
        wechat.setOnClickListener(mOnClickListener);
        moment.setOnClickListener(mOnClickListener);
        weibo.setOnClickListener(mOnClickListener);
        cancle.setOnClickListener(mOnClickListener);
        save.setOnClickListener(mOnClickListener);

    }


    /**
     * Returns this, so calls can be chained before the popup is shown.
     */
    public ShareDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareDialog hideWeibo() {
        this.hideWeibo = true;
        return this;
    }

    public ShareDialog hideMoment() {
        this.hideMoment = true;
        return this;
    }

    /**
     * Unlike hideWeibo and hideMoment, this takes a value, so it can also turn the step image back
     * off.
     */
    public ShareDialog isShowIvStep(boolean isShow) {
        this.isShowIvStep = isShow;
        return this;
    }

    public interface OnSaveListener {
        void onSave();
    }

}
