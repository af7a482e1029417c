package unnamed;

/**
 * Told when a chat row's voice has played to its end.
 */
public interface AudioCompleteListener {
    void onComplete();
}
