// Stand-in for androidx.emoji 1.x: text.EmojiCompat (no emoji font here, so text passes through unchanged); written from the app's calls.
package androidx.emoji.text;

public class EmojiCompat {
    private static final EmojiCompat INSTANCE = new EmojiCompat();

    public static EmojiCompat get() {
        return INSTANCE;
    }

    public CharSequence process(CharSequence charSequence) {
        return charSequence;
    }
}
