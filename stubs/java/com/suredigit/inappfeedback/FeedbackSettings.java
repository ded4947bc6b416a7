// Small stand-in for the suredigit in-app feedback library (com.suredigit.inappfeedback),
// written from this app's calls, not the library's code.
package com.suredigit.inappfeedback;

/**
 * Texts shown by a FeedbackDialog.
 */
public class FeedbackSettings {

    private String title;
    private String text;
    private String sendButtonText;
    private String cancelButtonText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSendButtonText() {
        return sendButtonText;
    }

    public void setSendButtonText(String sendButtonText) {
        this.sendButtonText = sendButtonText;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public void setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
    }
}
