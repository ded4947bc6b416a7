/*
 * Builds and sends a KakaoTalk link message with fixed text and an app button during construction;
 * the object keeps no further role. The two try blocks are separate, so if link creation fails the
 * builder stays null, the send step then throws, and both errors are only printed.
 */
package tndn.app.nyam.network;

import android.content.Context;

import com.kakao.kakaolink.KakaoLink;
import com.kakao.kakaolink.KakaoTalkLinkMessageBuilder;

public class KaKaoSendMessage {
    private KakaoLink kakaoLink;
    private KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder;
    final String kakaoText = "Tamna제주";

    public KaKaoSendMessage(Context context) {
        //카카오톡 링크 객체 생성
        try {
            kakaoLink = KakaoLink.getKakaoLink(context);
            kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // 메세지 추가 - 텍스트와 앱 버튼
            kakaoTalkLinkMessageBuilder
                    .addText("Tamna제주")
                    .addAppButton("제주도의 광고 아닌 진짜 맛집");
            // build must run after both additions, since its string is what gets sent.
            String links = kakaoTalkLinkMessageBuilder.build();
            // 카카오톡 메세지 보내기

            kakaoLink.sendMessage(links, context);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
