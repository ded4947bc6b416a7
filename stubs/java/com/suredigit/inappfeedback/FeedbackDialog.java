// Small stand-in for the suredigit in-app feedback library (com.suredigit.inappfeedback),
// written from this app's calls, not the library's code.
package com.suredigit.inappfeedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

/**
 * Asks the user for feedback in an alert dialog with a text field; the sent text is only logged,
 * as there is no feedback server.
 */
public class FeedbackDialog {

    private static final String TAG = "FeedbackDialog";

    private final Activity activity;
    private final String apiKey;
    private final FeedbackSettings settings;
    private AlertDialog dialog;

    public FeedbackDialog(Activity activity, String apiKey, FeedbackSettings settings) {
        this.activity = activity;
        this.apiKey = apiKey;
        this.settings = settings;
    }

    public void show() {
        final EditText input = new EditText(activity);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(settings.getTitle())
                .setMessage(settings.getText())
                .setView(input)
                .setPositiveButton(settings.getSendButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Log.i(TAG, "Feedback (" + apiKey + "): " + input.getText());
                    }
                })
                .setNegativeButton(settings.getCancelButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.cancel();
                    }
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
