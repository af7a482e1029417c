/*
 * Holds the string keys for the sticker, faceDetect and guestureDetect actions.
 */
package unnamed;

public class AiActionConstants {
    public static final String ACTION_STICKER = "sticker";
    public static final String ACTION_FACE_DETECT = "faceDetect";
    public static final String ACTION_GUESTURE_DETECT = "guestureDetect";
}
