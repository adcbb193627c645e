/*
 * Shows the slides added in init one at a time and moves to the next one only when the Next button
 * is pressed, with no swiping, while the library it imitates pages its slides with a vertical
 * swipe.
 */
package com.luseen.verticalintrolibrary;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

// Stand-in for com.luseen's vertical intro library (not served here): the intro screen that shows the slides
// added with addIntroItem one after another. Skip calls onSkipPressed, each new slide onFragmentChanged, "Done" on the last slide onDonePressed.
public abstract class VerticalIntro extends AppCompatActivity implements View.OnClickListener {
    private final List<VerticalIntroItem> slides = new ArrayList<>();
    private boolean vibrate = true;
    private int position;
    private LinearLayout page, buttons;
    private ImageView image;
    private TextView title, text;
    private Button skip, next;

    // adds the slides
    protected abstract void init();

    // background of the last slide's buttons
    protected abstract Integer setLastItemBottomViewColor();

    protected abstract void onDonePressed();

    protected abstract void onSkipPressed(View view);

    protected abstract void onFragmentChanged(int position);

    protected void addIntroItem(VerticalIntroItem slide) {
        slides.add(slide);
    }

    // haptic feedback on each new slide
    protected void setVibrateEnabled(boolean vibrate) {
        this.vibrate = vibrate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        image = new ImageView(this);
        title = new TextView(this);
        text = new TextView(this);
        skip = new Button(this, null, android.R.attr.borderlessButtonStyle);
        skip.setText("Skip");
        next = new Button(this, null, android.R.attr.borderlessButtonStyle);
        buttons = new LinearLayout(this);
        buttons.addView(skip);
        buttons.addView(next);
        for (View view : new View[]{image, title, text, buttons}) page.addView(view);
        skip.setOnClickListener(this);
        next.setOnClickListener(this);
        setContentView(page);
        init();
        show(0);
    }

    @Override
    public void onClick(View view) {
        if (view == skip) {
            onSkipPressed(view);
        } else if (position == slides.size() - 1) {
            onDonePressed();
        } else {
            show(position + 1);
        }
    }

    private void show(int index) {
        position = index;
        VerticalIntroItem slide = slides.get(index);
        page.setBackgroundColor(ContextCompat.getColor(this, slide.backgroundColor));
        image.setImageResource(slide.image);
        title.setText(slide.title);
        title.setTextColor(ContextCompat.getColor(this, slide.titleColor));
        title.setTextSize(slide.titleSize);
        text.setText(slide.text);
        text.setTextColor(ContextCompat.getColor(this, slide.textColor));
        text.setTextSize(slide.textSize);
        skip.setTextColor(ContextCompat.getColor(this, slide.nextTextColor));
        next.setTextColor(ContextCompat.getColor(this, slide.nextTextColor));
        boolean last = index == slides.size() - 1;
        next.setText(last ? "Done" : "Next");
        if (last && setLastItemBottomViewColor() != null) buttons.setBackgroundColor(ContextCompat.getColor(this, setLastItemBottomViewColor()));
        if (vibrate) page.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        onFragmentChanged(index);
    }
}
