/*
 * A compound view that wraps a ProgressWheel spinner and an optional TextView label, configured
 * from ProgressWheel styleable attributes. The constructor inflates the layout, finds both
 * children, reads the attributes over the defaults held in the fields, and then pushes those
 * values to the wheel and the label. This order matters, because the setup steps need both the
 * children and the parsed values. Spinning is passed straight through to the wheel.
 */
package dk.melrenor.smagazine.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.todddavies.components.progressbar.ProgressWheel;

import dk.melrenor.smagazine.R;

@SuppressLint("Recycle")
public class WrappedProgressWheel extends LinearLayout {

    // Sizes (with defaults)
    private int pwWidth = 30;
    private int pwHeight = 30;
    private int barLength = 60;
    private int barWidth = 20;
    private int rimWidth = 20;
    private int textSize = 20;

    // Colors (with defaults)
    private int barColor = 0xAA000000;
    /**
     * Colors are packed ARGB ints, and getColor in parseAttributes replaces each one when its
     * attribute is set.
     */
    private int circleColor = 0x00000000;
    private int rimColor = 0xAADDDDDD;
    private int textColor = 0xFF000000;

    private int spinSpeed = 2;
    private int delayMillis = 0;

    private ProgressWheel pw;
    private TextView text;
    private String progressText;

    /**
     * The only constructor takes an AttributeSet because it reads the styled attributes.
     * findViewById works right after inflation because the layout is attached to this view.
     */
    public WrappedProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateCustomLayout(context);

        pw = (ProgressWheel) findViewById(R.id.wrapped_spinner);
        text = (TextView) findViewById(R.id.text);

        parseAttributes(context.obtainStyledAttributes(attrs,
                R.styleable.ProgressWheel));

        setupProgressWheel();
        setupText();
    }

    private void inflateCustomLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wrapped_progress_spinner, this, true);
    }

    /**
     * Each value keeps its field default when its attribute is missing. Dimensions come back in
     * pixels from getDimension and are truncated to int, while textSize is read as a plain integer
     * and applied later in sp. The array is recycled at the end, so it must not be used after this
     * call.
     */
    private void parseAttributes(TypedArray attributes) {
        // width and height
        pwWidth = (int) attributes.getDimension(R.styleable.ProgressWheel_pwWidth,
                pwWidth);
        pwHeight = (int) attributes.getDimension(R.styleable.ProgressWheel_pwHeight,
                pwHeight);

        barWidth = (int) attributes.getDimension(R.styleable.ProgressWheel_barWidth,
                barWidth);
        rimWidth = (int) attributes.getDimension(R.styleable.ProgressWheel_rimWidth,
                rimWidth);

        spinSpeed = attributes.getInteger(R.styleable.ProgressWheel_spinSpeed, spinSpeed);
        delayMillis = attributes.getInteger(R.styleable.ProgressWheel_delayMillis, delayMillis);
        // A negative delay is clamped to 0, so the wheel never receives one.
        if (delayMillis < 0) delayMillis = 0;
        barColor = attributes.getColor(R.styleable.ProgressWheel_barColor, barColor);
        barLength = (int) attributes.getDimension(R.styleable.ProgressWheel_barLength, barLength);

        rimColor = attributes.getColor(R.styleable.ProgressWheel_rimColor,
                rimColor);

        circleColor = attributes.getColor(R.styleable.ProgressWheel_circleColor, circleColor);

        // text stuff
        textSize = attributes.getInteger(R.styleable.ProgressWheel_textSize, textSize);
        textColor = attributes.getColor(R.styleable.ProgressWheel_textColor, textColor);

        // progressText stays null unless the attribute is present, and a null text later hides the
        // label.
        if (attributes.hasValue(R.styleable.ProgressWheel_text)) {
            progressText = attributes.getString(R.styleable.ProgressWheel_text);
        }

        attributes.recycle();
    }

    private void setupProgressWheel() {
        // size of the wheel
        ViewGroup.LayoutParams lp = pw.getLayoutParams();
        lp.width = pwWidth;
        lp.height = pwHeight;

        // The wheel's layout params from the inflated layout are reused, so only the width and
        // height change. setLayoutParams is needed for the new size to take effect.
        pw.setLayoutParams(lp);

        pw.setBarWidth(barWidth);
        pw.setRimWidth(rimWidth);
        pw.setSpinSpeed(spinSpeed);
        pw.setDelayMillis(delayMillis);
        pw.setBarColor(barColor);
        pw.setBarLength(barLength);
        pw.setRimColor(rimColor);
        pw.setCircleColor(circleColor);
    }

    public void spin() {
        pw.spin();
    }

    public void stopSpinning() {
        pw.stopSpinning();
    }

    private void setupText() {
        // The size is read as scaled pixels, so a textSize of 20 shows as 20sp.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        text.setTextColor(textColor);

        setProgressText(progressText);
    }

    /**
     * A null text hides the label and frees its space, while any non-null text, an empty one
     * included, shows the label.
     */
    public void setProgressText(String progressText) {
        if (progressText != null) {
            // text has been set, we also go for visibility
            text.setVisibility(VISIBLE);
            text.setText(progressText);
        } else {
            text.setVisibility(GONE);
        }
    }
}
