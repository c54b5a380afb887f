/*
 * Shows a notice dialog that touches outside it cannot close. Its text comes from a string
 * resource and contains two titles, each colored red and made clickable to open ArticleActivity
 * with the matching Article text. Agreeing saves an agree flag through SpHelper, dismisses the
 * dialog and runs the optional callback given to Create; rejecting terminates the process.
 */
package com.mirevio.mame.view;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garteza.util.A;
import com.garteza.util.DisplayUtil;
import com.garteza.util.JumpUtil;
import com.garteza.util.SpHelper;
import com.garteza.util.ViewOperator;
import com.mirevio.mame.ArticleActivity;
import com.mirevio.mame.R;
import com.mirevio.mame.model.Article;

public class UserNoteDialog extends DialogFragment {
    private final String text = A.getStringById(R.string.user_note_tip);
    private final String service_contract = "《服务协议》";
    /**
     * Offsets are computed once per instance from the resource text and used by initView as span
     * bounds, so both titles must appear verbatim in user_note_tip: otherwise indexOf returns -1
     * and setSpan rejects the negative start.
     */
    private final int service_contract_index = text.indexOf(service_contract);
    private final String privacy_agreement = "《隐私申明》";
    private final int privacy_agreement_index = text.indexOf(privacy_agreement);

    private ViewOperator helper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //设置背景|去除边框
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The content view is passed only for layout parameters; attachToRoot is false because the
        // fragment attaches the returned view itself.
        View root = inflater.inflate(R.layout.dialog_user_note, window.findViewById(android.R.id.content), false);
        helper = ViewOperator.Create(root);
        //设置宽度
        int width = DisplayUtil.getScreenWidth(getActivity()) - DisplayUtil.dp2px(50);
        // Width is the screen width minus 50dp, e.g. a 1080px screen at 3x density gives 1080 -
        // 150 = 930px, while the height wraps the content.
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        return root;
    }

    /**
     * Stays null when built with the no-argument Create, in which case agreeing only saves the
     * flag and dismisses.
     */
    private Runnable agreeListener;

    public static UserNoteDialog Create(){
        return new UserNoteDialog();
    }

    public static UserNoteDialog Create(Runnable agree){
        UserNoteDialog dialog = new UserNoteDialog();
        dialog.agreeListener = agree;
        return dialog;
    }

    private View.OnClickListener onAgree = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            SpHelper.setSp("UserNote", "Agree", true);
            // dismissAllowingStateLoss avoids an exception if the tap arrives after the activity
            // has saved its state; the callback runs after dismissal is requested.
            dismissAllowingStateLoss();
            
            if (agreeListener != null) agreeListener.run();
        }
    };

    private View.OnClickListener onReject = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            System.exit(0);
        }
    };

    private ClickableSpan onServiceContract = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "《服务协议》");
            bundle.putString("data", Article.GetServiceContract());
            JumpUtil.toActivity(getActivity(), ArticleActivity.class, bundle);
        }
    };

    private ClickableSpan onPrivacyAgreement = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "《隐私申明》");
            bundle.putString("data", Article.GetInstructions());
            JumpUtil.toActivity(getActivity(), ArticleActivity.class, bundle);
        }
    };

    private void initView() {
        // Each title gets two spans over the same range, a red foreground color and a clickable
        // span; the LinkMovementMethod set below is what makes the clickable spans respond to
        // taps.
        SpannableStringBuilder spanStr = new SpannableStringBuilder(text);
        spanStr.setSpan(new ForegroundColorSpan(Color.RED), service_contract_index, service_contract_index + service_contract.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置文字的颜色
        spanStr.setSpan(onServiceContract, service_contract_index, service_contract_index + service_contract.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new ForegroundColorSpan(Color.RED), privacy_agreement_index, privacy_agreement_index + privacy_agreement.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置文字的颜色
        spanStr.setSpan(onPrivacyAgreement, privacy_agreement_index, privacy_agreement_index + privacy_agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        helper.setMovementMethod(R.id.tv, LinkMovementMethod.getInstance()).setText(R.id.tv, spanStr)
                .setOnClickListener(R.id.tv_agree, onAgree)
                .setOnClickListener(R.id.tv_reject, onReject);
    }

}
