/*
 * Draws text with a bitmap font whose glyphs begin at ASCII 33, with 3-pixel spaces and a second
 * font reached by adding altFontOffset to the glyph index. drawString and measureString work on a
 * String directly. For longer text, wrapText encodes the words into textData and drawWrappedText
 * replays that buffer. wrapText inserts '\n' where a word would reach maxWidth and keeps the
 * markers '|' (2-pixel gap), '^' (font toggle) and '{' (centring toggle). Both passes share the
 * static fontOffset and lineHeight.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextRenderer {
    /**
     * Read by the popup layout and by every drawing method. The wrapped-text methods set it to 10
     * or 12 while drawing and always leave it at 10.
     */
    public static int lineHeight = 10;
    /** Offset into the glyph table for font selection. */
    public static int fontOffset;
    /** Height accumulated while wrapping text. */
    public static int textHeightAccum;
    /** Number of bytes used in textData. */
    public static int textLength;
    /** Buffer for simple text wrapping. */
    public static byte[] textData = new byte[1504];
    /** Scratch buffer used to build wrapped lines. */
    public static StringBuffer lineBuffer = new StringBuffer();
    /** Glyph offset of the alternate font, toggled by '^'. */
    public static int altFontOffset;
    /** Glyph images for the in-game font, starting at ASCII 33. */
    public static Image[] glyphs;
    /** Per-glyph widths for spacing and wrapping. */
    public static int[] glyphWidths;
    public static final short[] glyphIndexA;
    public static final short[] glyphIndexB;

    /** Draws a single line at the given top-left position. */
    public static final int drawString(Graphics g, int fontBase, String text, int x, int y, boolean center) {
        if (text == null) {
            text = "N/S";
        }

        if (center) {
            // With center set, x is the middle of the text: 30 pixels of text at x 64 start at 49.
            x -= measureString(text, 0, fontBase) >> 1;
        }

        int len = text.length();
        int cursorX = x;
        for (int i = 0; i < len; i++) {
            char ch = text.charAt(i);
            if (ch == ' ') {
                cursorX += 3;
            } else {
                // The glyph index is the character code minus 33 plus the font base, so '!' is
                // glyph fontBase. Text may hold only spaces and characters from 33 up.
                int glyph = ch - 33 + fontBase;
                g.drawImage(glyphs[glyph], cursorX, y, Graphics.TOP | Graphics.LEFT);
                cursorX += glyphWidths[glyph];
            }
        }

        return y + lineHeight;
    }

    public static final int measureString(String text, int start, int fontBase) {
        int width = 0;
        int len = text.length();
        for (int i = start; i < len; i++) {
            char ch = text.charAt(i);
            if (ch == ' ') {
                width += 3;
            } else {
                width += glyphWidths[ch - 33 + fontBase];
            }
        }
        return width;
    }

    public static final void wrapText(String text, int maxWidth) {
        if (text == null) {
            return;
        }

        // Clears the buffer, the height and the font for a fresh layout; width is the pixel width
        // of the current line.
        textHeightAccum = 0;
        textLength = 0;
        fontOffset = 0;
        int width = 0;

        int pos = 0;
        int len = text.length();
        while (pos < len) {
            // layoutWord packs the new line width into the high 16 bits and the next read position
            // into the low 16, so positions must stay below 65536. Width 20 and position 7 come
            // back as 1310727.
            int packed = layoutWord(text, pos, width, maxWidth);
            width = packed >> 16;
            pos = packed & 0xFFFF;
        }

        textHeightAccum += lineHeight;
    }

    /** Measures and appends the next word into textData; returns the new width and position packed. */
    public static final int layoutWord(String text, int pos, int width, int maxWidth) {
        int startWidth = width;
        lineBuffer.setLength(0);

        while (true) {
            // A word ends at a space, which is dropped. It also ends at '~', which is stored as
            // '\n', at '|', which is kept, or at the end of the text.
            char ch = text.charAt(pos++);
            if (ch == ' ') {
                break;
            } else if (ch == '^') {
                fontOffset = (fontOffset == 0) ? altFontOffset : 0;
            } else if (ch == '~') {
                lineBuffer.append('\n');
                textHeightAccum += lineHeight;
                break;
            } else if (ch == '|') {
                lineBuffer.append('|');
                textHeightAccum += 2;
                break;
            }

            lineBuffer.append(ch);
            // '^' and '{' are markers with no width. Any other character adds its glyph width in
            // the font in effect at that point.
            if (ch != '^' && ch != '{') {
                width += glyphWidths[ch - 33 + fontOffset];
            }

            if (pos >= text.length()) {
                break;
            }
        }

        // If the word overflows, the break goes before it, unless it is the first word of the text.
        // A trailing space from the previous word is overwritten by the newline.
        if (width >= maxWidth && textLength > 0) {
            if (textData[textLength - 1] == ' ') {
                textLength--;
            }
            textData[textLength++] = '\n';
            textHeightAccum += lineHeight;
            // The new line then holds only this word. A start width of 80 plus a 30-pixel word
            // against maxWidth 100 gives 110, so the line breaks and the width becomes 30.
            width -= startWidth;
        }

        for (int i = 0; i < lineBuffer.length(); i++) {
            // Each char is stored as its low byte, and textData has room for 1504 bytes in total.
            textData[textLength++] = (byte) lineBuffer.charAt(i);
        }

        // Each word is followed by a space worth 3 pixels. A word that ended a line or a gap gets
        // no space, and the next line starts at width 0.
        if (textData[textLength - 1] != '\n' && textData[textLength - 1] != '|') {
            textData[textLength++] = ' ';
            width += 3;
        } else {
            width = 0;
        }

        return (width << 16) | pos;
    }

    /** Draws pre-wrapped text starting at x/y. */
    public static final int drawWrapped(Graphics g, int x, int y, int maxY, int safeBottom, boolean center, int centerX) {
        lineHeight = 10;
        int endY = drawWrappedText(g, x, y, maxY, safeBottom, center, centerX);
        lineHeight = 10;
        return endY;
    }

    public static final int drawWrappedSmall(Graphics g, int x, int y, int maxY, int safeBottom, boolean center, int centerX) {
        // Draws with 12-pixel lines, then resets lineHeight to 10 for the rest of the code.
        lineHeight = 12;
        int endY = drawWrappedText(g, x, y, maxY, safeBottom, center, centerX);
        lineHeight = 10;
        return endY;
    }

    public static final int drawWrappedText(Graphics g, int x, int y, int maxY, int safeBottom, boolean center, int centerX) {
        int startX = x;
        // Drawing starts in the base font, as wrapText did, so the stored '^' markers switch fonts
        // in the same places.
        fontOffset = 0;
        if (center) {
            x = centerX - (measureLine(0) >> 1);
        }

        int len = textLength;
        int yLimit = maxY - lineHeight;
        int i = 0;
        while (i < len) {
            byte cur = textData[i];
            // While y is below maxY - lineHeight, the whole line is stepped over without drawing.
            // Its '^' and '{' markers are still applied, so fonts and centring are right for the
            // lines that are drawn.
            if (y < yLimit) {
                // Line lies above the visible area: skip it without drawing
                byte code = textData[i++];
                while (true) {
                    if (code == '\n' || code == '|') {
                        i--;
                        break;
                    }
                    if (code == '^') {
                        fontOffset = (fontOffset == 0) ? altFontOffset : 0;
                    } else if (code == '{') {
                        if (center) {
                            center = false;
                        } else {
                            center = true;
                        }
                    }
                    code = textData[i++];
                    // Reaching the end of the buffer while skipping ends the drawing.
                    if (i >= textLength) {
                        return y + lineHeight;
                    }
                }
                if (code == '\n') {
                    y += lineHeight;
                } else {
                    y += 2;
                }
                if (center) {
                    x = centerX - (measureLine(i + 1) >> 1);
                } else {
                    x = startX;
                }
            } else if (cur == '\n') {
                y += lineHeight;
                // Drawing stops as soon as a line would start below safeBottom, returning y +
                // lineHeight just as a normal finish does.
                if (y > safeBottom) {
                    return y + lineHeight;
                }
                if (center) {
                    x = centerX - (measureLine(i + 1) >> 1);
                } else {
                    x = startX;
                }
            } else if (cur == '|') {
                y += 2;
                if (y > safeBottom) {
                    return y + lineHeight;
                }
                if (center) {
                    x = centerX - (measureLine(i + 1) >> 1);
                } else {
                    x = startX;
                }
            } else if (cur == ' ') {
                x += 3;
            } else if (cur == '^') {
                fontOffset = (fontOffset == 0) ? altFontOffset : 0;
            } else if (cur == '{') {
                // Turning centring on recentres the rest of the line. Turning it off leaves x
                // where it is, so the rest of the line continues from there.
                if (center) {
                    center = false;
                } else {
                    center = true;
                    x = centerX - (measureLine(i + 1) >> 1);
                }
            } else {
                int glyph = cur - 33 + fontOffset;
                g.drawImage(glyphs[glyph], x, y, Graphics.TOP | Graphics.LEFT);
                x += glyphWidths[glyph];
            }
            i++;
        }

        return y + lineHeight;
    }

    /** Measures a line starting at index start. */
    public static final int measureLine(int start) {
        int width = 0;
        int len = textLength;
        int font = fontOffset;

        int i = start;
        while (i < len) {
            byte cur = textData[i];
            if (cur == '\n' || cur == '|') {
                return width;
            }
            if (cur == '^') {
                font = (font == 0) ? altFontOffset : 0;
            } else if (cur == '{') {
                // skip center mark
            } else if (cur == ' ') {
                width += 3;
            } else {
                width += glyphWidths[cur - 33 + font];
            }
            i++;
        }
        return width;
    }

    static {
        glyphIndexA = new short[]{114, -1, -1, 119, 125, 121, 91, 114, 113, 116, -1, 111, 109, 111, 115, 116, 115, 118, 120, 119, 118, 119, 116, 116, 119, 113, -1, -1, -1, -1, 118, 126, 119, 116, 119, 116, 119, 118, 119, 117, 116, 116, 118, 114, 122, 118, 117, 118, 120, 117, 119, 115, 114, 117, 114, 120, 116, 117, -1, -1, -1, -1, -1, -1, 117, 116, 116, 116, 118, 116, 117, 116, 113, 114, 118, 92, 114, 114, 115, 118, 117, 115, 117, 113, 113, 117, 117, 115, 118, 115};
        glyphIndexB = new short[]{110, -1, -1, 117, 123, 120, 91, 114, 113, 116, -1, 111, 109, 109, 116, 115, 115, 116, 116, 118, 117, 116, 114, 115, 116, 112, -1, -1, -1, -1, 115, 122, 119, 119, 120, 119, 117, 116, 118, 116, 115, 112, 118, 113, 120, 119, 120, 119, 121, 119, 118, 114, 114, 118, 116, 117, 116, 116, -1, -1, -1, -1, -1, -1, 117, 115, 115, 116, 117, 115, 118, 115, 111, 113, 116, 92, 114, 113, 116, 119, 118, 113, 115, 111, 114, 114, 119, 114, 116, 114};
    }
}
