package unnamed;

import java.io.IOException;
import java.io.Writer;

@Deprecated
public class UnicodeEscaper2 extends CodePointTranslator {

    public final int below;
    public final int above;
    public final boolean between;

    public UnicodeEscaper2() {
        // Range 0 to Integer.MAX_VALUE with between true escapes every non-negative code point.
        this(0, Integer.MAX_VALUE, true);
    }

    public UnicodeEscaper2(int below, int above, boolean between) {
        this.below = below;
        this.above = above;
        this.between = between;
    }


    public static UnicodeEscaper2 escapeAbove(final int codePoint) {
        // Outside 0..codePoint, so only code points greater than codePoint, or negative, are
        // escaped.
        return escapeOutside(0, codePoint);
    }

    public static UnicodeEscaper2 escapeBelow(final int codePoint) {
        // Outside codePoint..Integer.MAX_VALUE, so only code points below codePoint are escaped.
        return escapeOutside(codePoint, Integer.MAX_VALUE);
    }

    public static UnicodeEscaper2 escapeWithin(final int codePointLow, final int codePointHigh) {
        return new UnicodeEscaper2(codePointLow, codePointHigh, true);
    }

    public static UnicodeEscaper2 escapeOutside(final int codePointLow, final int codePointHigh) {
        return new UnicodeEscaper2(codePointLow, codePointHigh, false);
    }

    @Override
    public boolean translate(int codePoint, Writer out) throws IOException {
        if (between) {
            if (codePoint < below || codePoint > above) {
                return false;
            }
        } else {
            if (codePoint >= below && codePoint <= above) {
                return false;
            }
        }

        // Code points up to 0xFFFF get four hex digits taken nibble by nibble from high to low;
        // for 233 (0x00E9) the indices into HEX_DIGITS are 0, 0, 14 and 9.
        if (codePoint > 0xffff) {
            out.write(toUnicodeEscape(codePoint));
        } else {
            out.write('\\');
            out.write('u');
            out.write(HexUtil.HEX_DIGITS[(codePoint >> 12) & 15]);
            out.write(HexUtil.HEX_DIGITS[(codePoint >> 8) & 15]);
            out.write(HexUtil.HEX_DIGITS[(codePoint >> 4) & 15]);
            out.write(HexUtil.HEX_DIGITS[(codePoint) & 15]);
        }
        return true;
    }

    public String toUnicodeEscape(int codePoint) {
        return "\\u" + HexUtil.hex(codePoint);
    }
}
