/*
 * Base dialog that fades and scales its content in on start and out on dismiss; onCreate also
 * builds the whole privacy-consent screen. onCreate inflates the privacy layout into the binding
 * and stretches the window to the screen width. It makes taps on the bare content area cancel the
 * dialog, then fills the description with two clickable links and wires the agree and disagree
 * buttons. dismiss() only starts the exit animation, and DialogAnimationListener later calls
 * finishDismiss to close; dismissImmediately skips the animation. onCreate casts this to
 * PrivacyDialog, so any other subclass fails there with a ClassCastException.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.clandedivulg.conde.R;
import com.hjq.shape.view.ShapeTextView;

import app.core.databinding.DialogPrivacyZhenzhenBinding;
import app.util.StringHelper;

public abstract class AnimatedDialog<VB extends ViewBinding> extends AppCompatDialog {

    /**
     * Local copy of the outside-touch setting, read by the content-area click handler; it is
     * forced to false whenever cancelable is turned off.
     */
    public boolean canceledOnTouchOutside;

    /**
     * Assigned in onCreate and null before it.
     */
    public VB binding;

    public boolean cancelable;

    /**
     * Exit animation; the listener attached in the constructor performs the real dismissal when it
     * ends.
     */
    public AnimationSet dismissAnimation;

    /**
     * The window's android.R.id.content view, set in onCreate. While it is null, dismiss closes
     * without animating and onStart skips the entry animation.
     */
    public ViewGroup contentView;

    public AnimationSet showAnimation;

    public AnimatedDialog(Context context) {
        super(context, R.style.common_animation_dialog);
        this.cancelable = true;
        this.canceledOnTouchOutside = true;

        // Must come before setContentView, which happens later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        AnimationSet showAnimationSet = new AnimationSet(getContext(), null);
        Animation showAlphaAnim = new AlphaAnimation(0f, 1f);
        /**
         * X轴缩放的中心点X坐标的类型  Type的可选值为 {@link Animation#ABSOLUTE}、{@link Animation#RELATIVE_TO_SELF}、{@link Animation#RELATIVE_TO_PARENT}
         * X轴缩放的中心点Y坐标的类型  Type的可选值为 {@link Animation#ABSOLUTE}、{@link Animation#RELATIVE_TO_SELF}、{@link Animation#RELATIVE_TO_PARENT}
         */
        Animation showScaleAnim = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Both parts run together: alpha 0 to 1 in 100 ms and scale 0.8 to 1 about the centre in
        // 150 ms. The dialog is fully opaque at 100 ms and keeps growing for another 50 ms.
        showAlphaAnim.setDuration(100);
        showScaleAnim.setDuration(150);
        showAnimationSet.addAnimation(showAlphaAnim);
        showAnimationSet.addAnimation(showScaleAnim);
        showAnimationSet.setInterpolator(new BounceInterpolator());
        showAnimation = showAnimationSet;

        AnimationSet hideAnimationSet = new AnimationSet(getContext(), null);
        Animation dismissAlphaAnim = new AlphaAnimation(1f, 0f);
        // The exit mirrors the entry: it fades to transparent in 100 ms and shrinks to 0.8 in 150
        // ms about the centre.
        Animation dismissScaleAnim = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        dismissAlphaAnim.setDuration(100);
        dismissScaleAnim.setDuration(150);
        hideAnimationSet.addAnimation(dismissAlphaAnim);
        hideAnimationSet.addAnimation(dismissScaleAnim);
        hideAnimationSet.setInterpolator(new OvershootInterpolator());
        dismissAnimation = hideAnimationSet;
        // This link is what eventually closes the dialog after an animated dismiss.
        dismissAnimation.setAnimationListener(new DialogAnimationListener(this));
    }

    @Override
    public void dismiss() {
        // When onCreate has not yet found the content view, or there was no window, the dialog
        // closes at once.
        if (contentView != null && dismissAnimation != null) {
            contentView.startAnimation(dismissAnimation);
        } else {
            super.dismiss();
        }
    }

    /**
     * Bypasses the animated override. The agree and disagree buttons use it so the dialog is gone
     * before their callback runs.
     */
    public void dismissImmediately() {
        super.dismiss();
    }

    /**
     * Called by DialogAnimationListener once the exit animation ends. Calling the overridden
     * dismiss here would only start the animation again.
     */
    public void finishDismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each required child is looked up by ID, and the chain below reports only the first one
        // that is absent.
        View view = getLayoutInflater().inflate(R.layout.dialog_privacy_zhenzhen, null, false);
        NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(R.id.NestedScrollView);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        ShapeTextView tvAgree = (ShapeTextView) view.findViewById(R.id.tv_agree);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        ShapeTextView tvDisagree = (ShapeTextView) view.findViewById(R.id.tv_disagree);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);

        // 按顺序检查必需的子 View，报出第一个缺失的 ID
        int missingId = 0;
        if (nestedScrollView == null) {
            missingId = R.id.NestedScrollView;
        } else if (imageView == null) {
            missingId = R.id.imageview;
        } else if (tvAgree == null) {
            missingId = R.id.tv_agree;
        } else if (tvDesc == null) {
            missingId = R.id.tv_desc;
        } else if (tvDisagree == null) {
            missingId = R.id.tv_disagree;
        } else if (tvTitle == null) {
            missingId = R.id.tv_title;
        }
        // A non-zero ID means a lookup failed; the exception names that resource by its full
        // resource name.
        if (missingId != 0) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The unchecked cast to VB only holds because the subclass binds VB to
        // DialogPrivacyZhenzhenBinding.
        binding = (VB) new DialogPrivacyZhenzhenBinding((ConstraintLayout) view, nestedScrollView, imageView,
                tvAgree, tvDesc, tvDisagree, tvTitle);
        setContentView(binding.getRoot());

        if (getWindow() != null) {
            // 设置状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            Window dialogWindow = getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // A factor of 1.0 makes the window exactly as wide as the display, e.g. 1080 px on a
            // 1080-px-wide screen.
            params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 1.0f);
            // Dims whatever lies behind the dialog by half.
            params.dimAmount = 0.5f;
            dialogWindow.setAttributes(params);

            // 设置内容居中显示
            dialogWindow.setGravity(Gravity.CENTER);

            // 获取弹窗布局最顶部View对象
            contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            // Padding is cleared so the root fills the full-width window.
            contentView.setPadding(0, 0, 0, 0);
            // Clickable children consume taps on the dialog body, so only taps on the bare content
            // area reach the cancel handler below.
            final int childCount = contentView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = contentView.getChildAt(i);
                childAt.setClickable(true);
            }

            // 为布局根节点设置点击事件监听，用于触摸边缘外围实现关闭弹窗功能
            contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A tap cancels only when both flags are set and the dialog is showing.
                    if (cancelable && canceledOnTouchOutside && isShowing()) {
                        cancel();
                    }
                }
            });
        }

        // The base onCreate runs after the content is in place, and the stored outside-touch flag
        // is then reapplied to the platform dialog.
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Every cancel, from back press or outside tap, also calls the overridden dismiss, which
        // plays the exit animation.
        setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });

        // 隐私弹窗内容：欢迎语、协议链接与按钮事件
        PrivacyDialog privacyDialog = (PrivacyDialog) this;
        // Through the override below, this also clears canceledOnTouchOutside, so neither back
        // press nor outside taps close the dialog; the two buttons do.
        privacyDialog.setCancelable(false);
        TextView descView = (TextView) privacyDialog.findViewById(R.id.tv_desc);
        SpanUtils welcomeSpan = new SpanUtils();
        StringBuilder welcome = StringHelper.newStringBuilder("\u6b22\u8fce\u6765\u5230");
        String appName = null;
        // A blank package name or a failed lookup leaves the label empty, so the welcome line is
        // only the prefix.
        String packageName = Utils.getApp().getPackageName();
        if (!StringUtils.isSpace(packageName)) {
            try {
                PackageManager packageManager = Utils.getApp().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                appName = "";
            }
        } else {
            appName = "";
        }
        welcomeSpan.append(welcome.append(appName).toString());
        // content is the single builder for the whole message. append returns that same builder,
        // so withAgreement and the later appends all extend content, which is what the view
        // finally shows.
        SpannableStringBuilder content = welcomeSpan.create();
        content.append("!\n \u4e3a\u4e86\u4fdd\u62a4\u60a8\u7684\u6743\u76ca\uff0c\u8bf7\u60a8\u5728\u4f7f\u7528\u6211\u4eec\u7684\u670d\u52a1\u524d\u4ed4\u7ec6\u9605\u8bfb");
        SpanUtils agreementSpan = SpanUtils.with(descView);
        agreementSpan.append("\u300a\u7528\u6237\u534f\u8bae\u300b");
        // The first link is drawn in #2B9C1F, and tapping it opens WebActivity.
        agreementSpan.setClickSpan(new UserAgreementSpan(privacyDialog, "#2B9C1F"));
        SpannableStringBuilder withAgreement = content.append(agreementSpan.create()).append("\u53ca");
        SpanUtils privacySpan = SpanUtils.with(descView);
        privacySpan.append("\u300a\u9690\u79c1\u653f\u7b56\u300b");
        // The second link uses the same color, and tapping it opens WebTwoActivity.
        privacySpan.setClickSpan(new PrivacyPolicySpan(privacyDialog, "#2B9C1F"));
        withAgreement.append(privacySpan.create())
                .append("\u3002\u8bf7\u60a8\u77e5\u6089\uff0c\u60a8\u540c\u610f\u9690\u79c1\u653f\u7b56\u4ec5\u4ee3\u8868\u60a8\u5df2\u4e86\u89e3\u5e94\u7528\u63d0\u4f9b\u7684\u529f\u80fd\uff0c\u4ee5\u53ca\u529f\u80fd\u8fd0\u884c\u6240\u9700\u7684\u5fc5\u8981\u4e2a\u4eba\u4fe1\u606f\uff0c\u5e76\u4e0d\u4ee3\u8868\u60a8\u5df2\u540c\u610f\u6211\u4eec\u53ef\u4ee5\u6536\u96c6\u975e\u5fc5\u8981\u4e2a\u4eba\u4fe1\u606f\uff0c\u975e\u5fc5\u8981\u4e2a\u4eba\u4fe1\u606f\u4f1a\u6839\u636e\u60a8\u4f7f\u7528\u8fc7\u7a0b\u4e2d\u7684\u6388\u6743\u60c5\u51b5\u5355\u72ec\u5f81\u6c42\u60a8\u7684\u540c\u610f\u3002 *\u76f8\u5e94\u8bbe\u5907\u6743\u9650\u5e76\u4e0d\u4f1a\u9ed8\u8ba4\u5f00\u542f\uff0c\u5f53\u6d89\u53ca\u91cd\u8981\u6216\u654f\u611f\u7684\u8bbe\u5907\u6743\u9650\u65f6\uff0c\u6211\u4eec\u4f1a\u5728\u60a8\u4f7f\u7528\u5230\u76f8\u5e94\u4e1a\u52a1\u529f\u80fd\u65f6\uff0c\u53e6\u884c\u5f39\u7a97\u518d\u6b21\u5f81\u5f97\u60a8\u7684\u540c\u610f\u540e\u5f00\u542f\uff1b\u6743\u9650\u5f00\u542f\u540e\uff0c\u60a8\u8fd8\u53ef\u4ee5\u968f\u65f6\u8bf5\u8ba8\u8bbe\u5907\u8bbe\u7f6e\u5173\u95ed\u6743\u9650\uff1b\u4f60\u4e0d\u540c\u610f\u5f00\u542f\u6743\u9650\uff0c\u5c06\u4e0d\u4f1a\u5f71\u54cd\u5176\u4ed6\u975e\u76f8\u5173\u4e1a\u52a1\u529f\u80fd\u7684\u6b63\u5e38\u4f7f\u7528\u3002\u9488\u5bf9\u4e2a\u4eba\u654f\u611f\u4fe1\u606f\uff0c\u6211\u4eec\u4f1a\u5355\u72ec\u5f81\u5f97\u60a8\u7684\u540c\u610f\u540e\u8fdb\u884c\u5904\u7406\u3002 \u5982\u60a8\u540c\u610f\uff0c\u8bf7\u70b9\u51fb\u201c\u540c\u610f\u201d\u5f00\u59cb\u63a5\u53d7\u6211\u4eec\u7684\u670d\u52a1\u3002");
        descView.setText(content);
        // The buttons get their listeners last, each holding the dialog so it can close it and
        // reach the callback.
        privacyDialog.findViewById(R.id.tv_agree).setOnClickListener(new AgreeClickListener(privacyDialog));
        privacyDialog.findViewById(R.id.tv_disagree).setOnClickListener(new DisagreeClickListener(privacyDialog));
    }

    @Override
    public void onStart() {
        super.onStart();

        // The entry animation replays on every start, but only once onCreate has found the content
        // view.
        if (contentView != null && showAnimation != null) {
            contentView.startAnimation(showAnimation);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;

        // Turning cancelable off also blocks outside cancels. Turning it back on does not restore
        // canceledOnTouchOutside; that needs a separate call.
        if (!cancelable) {
            this.canceledOnTouchOutside = false;
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Keeps the local flag in step with the platform setting, so the content-area click
        // handler sees the same value.
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }
}
