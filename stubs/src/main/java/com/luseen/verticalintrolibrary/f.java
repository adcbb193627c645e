package com.luseen.verticalintrolibrary;

// Stand-in for com.luseen's vertical intro library (not served here): one slide of the intro screen d,
// made with the builder f.a as HelpActivity calls it.
public class f {
    int backgroundColor, image, titleColor, textColor, buttonColor;
    String title, text;
    float titleSize, textSize;

    public static class a {
        private final f slide = new f();

        public a d(int backgroundColorRes) {
            slide.backgroundColor = backgroundColorRes;
            return this;
        }

        public a e(int imageRes) {
            slide.image = imageRes;
            return this;
        }

        public a a(String title) {
            slide.title = title;
            return this;
        }

        public a b(String text) {
            slide.text = text;
            return this;
        }

        public a b(int titleColorRes) {
            slide.titleColor = titleColorRes;
            return this;
        }

        public a c(int textColorRes) {
            slide.textColor = textColorRes;
            return this;
        }

        public a a(float titleSize) {
            slide.titleSize = titleSize;
            return this;
        }

        public a b(float textSize) {
            slide.textSize = textSize;
            return this;
        }

        public a a(int buttonColorRes) {
            slide.buttonColor = buttonColorRes;
            return this;
        }

        public f a() {
            return slide;
        }
    }
}
