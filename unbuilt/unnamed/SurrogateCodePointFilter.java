/*
 * Returns true for code points inside the UTF-16 surrogate range, U+D800 through U+DFFF inclusive.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

@Deprecated
public class SurrogateCodePointFilter extends CodePointTranslator {
    @Override
    public boolean isSurrogate(int codePoint, Writer out) throws IOException {
        return codePoint >= Character.MIN_SURROGATE && codePoint <= Character.MAX_SURROGATE;
    }
}
