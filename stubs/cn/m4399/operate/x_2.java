/*
 * Stand-in for the 4399 operator SDK's x_2, the texts of a tip dialog: title, content and two
 * button texts; not the real SDK.
 */
package cn.m4399.operate;

public class x_2 {
    private final String title;
    private final String content;
    private final Label first;
    private final Label second;

    /** first is the text of b() (cancel, or the only action), second that of a() (submit). */
    public x_2(String title, String content, String first, String second) {
        this.title = title;
        this.content = content;
        this.first = new Label(first);
        this.second = new Label(second);
    }

    public String d() {
        return title;
    }

    public String c() {
        return content;
    }

    public Label b() {
        return first;
    }

    public Label a() {
        return second;
    }

    /** A button's text. */
    public static class Label {
        private final String text;

        Label(String text) {
            this.text = text;
        }

        public String a() {
            return text;
        }
    }
}
