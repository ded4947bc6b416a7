/*
 * Builds a new FeedbackSettings on each call, filling its title, prompt, send label and cancel
 * label with Chinese and Korean text side by side.
 */
package tndn.app.nyam.widget;

import android.content.Context;

import com.suredigit.inappfeedback.FeedbackSettings;

/**
 * Texts of the end-of-order feedback dialog.
 */
public class MyFeedbackDialog {

    public FeedbackSettings MyFeed(Context context) {
        FeedbackSettings feedbackSettings = new FeedbackSettings();
        feedbackSettings.setTitle("意见反馈 / 의견 보내기");
        feedbackSettings.setText("请留下您的宝贵意见。\n소중한 의견을 남겨 주세요.");
        feedbackSettings.setSendButtonText("发送 / 보내기");
        feedbackSettings.setCancelButtonText("取消 / 취소");
        return feedbackSettings;
    }
}
