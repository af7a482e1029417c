/*
 * Keeps running totals of words and sentences across calls until reset.
 */
package unnamed;

/**
 * Counts the words and sentences the child has written in one dialogue.
 */
public class TextCounter {
    private int words;
    private int sentences;

    public int countWords(String text) {
        if (text != null && !text.trim().isEmpty()) {
            // Runs of whitespace separate words, so "  hello   world " adds 2.
            words += text.trim().split("\\s+").length;
        }
        return words;
    }

    public int countSentences(String text) {
        if (text != null && !text.trim().isEmpty()) {
            int n = 0;
            // Each run of Western or CJK end marks splits the text, and empty pieces are skipped,
            // so "Hi. How are you?" adds 2.
            for (String s : text.split("[.!?。！？]+")) {
                if (!s.trim().isEmpty()) {
                    n++;
                }
            }
            sentences += n;
        }
        // Null or blank text adds nothing; the current total is still returned.
        return sentences;
    }

    public void reset() {
        words = 0;
        sentences = 0;
    }
}
