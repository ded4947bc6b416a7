/*
 * Builds its three children in init and keeps the number in the value field. setValue mirrors the
 * number in the text view and calls the listener when one is set. The initial 0 is shown without a
 * callback, and changes made before setListener go unreported. Only the minus button keeps the
 * floor: setValue stores any int it is given, so a caller setting -5 gets -5 shown and reported.
 */
package tndn.app.nyam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontal quantity picker: a "-" button, the current value and a "+" button. The value starts
 * at 0, never goes below 0, and every change is reported to the listener.
 */
public class HorizontalNumberPicker extends LinearLayout {

    public interface HorizontalNumberPickerListener {
        void onHorizontalNumberPickerChanged(HorizontalNumberPicker hnp, int value);
    }

    private int value = 0;
    private TextView tvValue;
    private HorizontalNumberPickerListener listener;

    public HorizontalNumberPicker(Context context) {
        super(context);
        init(context);
    }

    public HorizontalNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // The third argument is a style attribute, which gives the buttons the platform's small
        // button style.
        Button minus = new Button(context, null, android.R.attr.buttonStyleSmall);
        minus.setText("-");
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 0 a tap does nothing, and no callback fires.
                if (value > 0) {
                    setValue(value - 1);
                }
            }
        });

        tvValue = new TextView(context);
        tvValue.setGravity(Gravity.CENTER);
        tvValue.setText(String.valueOf(value));

        Button plus = new Button(context, null, android.R.attr.buttonStyleSmall);
        plus.setText("+");
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue(value + 1);
            }
        });

        addView(minus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 makes the value text take all the space left between the two
        // buttons.
        addView(tvValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(plus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setValue(int newValue) {
        value = newValue;
        tvValue.setText(String.valueOf(value));
        if (listener != null) {
            listener.onHorizontalNumberPickerChanged(this, value);
        }
    }

    public void setListener(HorizontalNumberPickerListener listener) {
        this.listener = listener;
    }
}
