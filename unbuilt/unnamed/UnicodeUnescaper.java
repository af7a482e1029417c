package unnamed;

import java.io.IOException;
import java.io.Writer;

/**
 * Translates escaped Unicode values of the form \\u+ followed by four hex digits back to
 * Unicode.  It supports multiple 'u' characters and will work with or
 * without the +.
 */
@Deprecated
public class UnicodeUnescaper extends HexFormatter {
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int translate(CharSequence input, int index, Writer out) throws IOException {
        if(input.charAt(index) == '\\' && index + 1 < input.length()
                && input.charAt(index + 1) == 'u') {
            // how many 'u' characters are there?
            int i = 2;
            while(index + i < input.length() && input.charAt(index + i) == 'u') {
                i++;
            }
            
            if(index + i < input.length() && input.charAt(index + i) == '+') {
                i++;
            }
            
            // Fewer than four characters after the prefix throws instead of passing the text
            // through. Non-hex digits also throw, via the catch below.
            if(index + i + 4 <= input.length()) {
                // Get 4 hex digits
                CharSequence unicode = input.subSequence(index + i, index + i + 4);
                
                try {
                    int value = Integer.parseInt(unicode.toString(), 16);
                    out.write((char) value);
                } catch (NumberFormatException nfe) {
                    throw new IllegalArgumentException("Unable to parse unicode value: " + unicode, nfe);
                }
                return i + 4;
            } else {
                throw new IllegalArgumentException("Less than 4 hex digits in unicode value: '" +
                        input.subSequence(index, input.length()) +
                        "' due to end of CharSequence");
            }
        }
        return 0;
    }
    
}
