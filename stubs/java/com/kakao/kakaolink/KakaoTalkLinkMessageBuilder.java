// Small stand-in for the Kakao link SDK (com.kakao.kakaolink), written from this app's calls,
// not the library's code.
package com.kakao.kakaolink;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects a link message's text and app button label and builds them into a JSON string.
 */
public class KakaoTalkLinkMessageBuilder {

    private String text;
    private String appButton;

    KakaoTalkLinkMessageBuilder() {
    }

    public KakaoTalkLinkMessageBuilder addText(String text) {
        this.text = text;
        return this;
    }

    public KakaoTalkLinkMessageBuilder addAppButton(String label) {
        this.appButton = label;
        return this;
    }

    public String build() {
        if (text == null) {
            throw new IllegalStateException("A link message needs a text");
        }
        try {
            JSONObject message = new JSONObject();
            message.put("text", text);
            if (appButton != null) {
                message.put("appButton", appButton);
            }
            return message.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
