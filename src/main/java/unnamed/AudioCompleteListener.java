package unnamed;

/**
 * Told when a chat row's voice has played (onAutoComplete); the other player events are ignored.
 */
public class AudioCompleteListener extends EmptyVideoAllCallBack {
}
