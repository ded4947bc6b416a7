/*
 * Thank-you screen that opens a feedback dialog when created, dismisses it whenever the activity
 * pauses, and returns to CategoryActivity when the thanks layout is tapped.
 */
package tndn.app.nyam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.suredigit.inappfeedback.FeedbackDialog;

import tndn.app.nyam.R;
import tndn.app.nyam.widget.MyFeedbackDialog;

public class EndFeedbackActivity extends AppCompatActivity {
    private FeedbackDialog feedBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_feedback);


        //feedback
        feedBack = new FeedbackDialog(EndFeedbackActivity.this, "YOUR_FEEDBACK_API_KEY", new MyFeedbackDialog().MyFeed(getApplicationContext()));
        feedBack.show();

        RelativeLayout ll = (RelativeLayout) findViewById(R.id.ll_thanks);

        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after the start leaves the feedback screen out of the back stack.
                Intent i = new Intent(EndFeedbackActivity.this, CategoryActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from staying attached to a window that is going away.
        // It is built and shown only in onCreate, so it does not reappear on resume.
        feedBack.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onStop() {
        super.onStop();

    }

}
