package unnamed;

import com.google.android.exoplayer2.text.span.LanguageFeatureSpan;

/**
 * Marks spans of input that contain language-specific features, such as OpenType features. It is up
 * to the renderers of the input to enable each span's feature if it is capable of doing so, or
 * ignore it otherwise.
 */
public final class LanguageSpan implements LanguageFeatureSpan {}
