// Stand-in for Minecraft's Font (host API): only what examplemod calls; every visible character is 6 pixels wide.
package net.minecraft.client.gui;

public class Font {
    /**
     * Minecraft's glyph widths vary; here fixed.
     */
    private static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    // Formatting codes (a section sign and the character after it) take no width.
    public int width(String text) {
        int visible = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7') {
                i++;
            } else {
                visible++;
            }
        }
        return visible * CHAR_WIDTH;
    }
}
