package com.luseen.verticalintrolibrary;

// Stand-in for com.luseen's vertical intro library (not served here): one slide of the intro screen VerticalIntro,
// made with its Builder as HelpActivity calls it.
public class VerticalIntroItem {
    int backgroundColor, image, titleColor, textColor, nextTextColor;
    String title, text;
    float titleSize, textSize;

    public static class Builder {
        private final VerticalIntroItem slide = new VerticalIntroItem();

        public Builder backgroundColor(int backgroundColorRes) {
            slide.backgroundColor = backgroundColorRes;
            return this;
        }

        public Builder image(int imageRes) {
            slide.image = imageRes;
            return this;
        }

        public Builder title(String title) {
            slide.title = title;
            return this;
        }

        public Builder text(String text) {
            slide.text = text;
            return this;
        }

        public Builder titleColor(int titleColorRes) {
            slide.titleColor = titleColorRes;
            return this;
        }

        public Builder textColor(int textColorRes) {
            slide.textColor = textColorRes;
            return this;
        }

        public Builder titleSize(float titleSize) {
            slide.titleSize = titleSize;
            return this;
        }

        public Builder textSize(float textSize) {
            slide.textSize = textSize;
            return this;
        }

        public Builder nextTextColor(int nextTextColorRes) {
            slide.nextTextColor = nextTextColorRes;
            return this;
        }

        public VerticalIntroItem build() {
            return slide;
        }
    }
}
