/*
 * Stand-in for Minecraft's chat colours and formats, with the colour sign and its codes.
 */
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'),
    GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'),
    WHITE('f'), MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

    public static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "[0-9a-fk-orA-FK-OR]";

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public char getChar() { return code; }

    /** The sixteen colours; formats and RESET are not colours. */
    public boolean isColor() { return ordinal() <= WHITE.ordinal(); }

    @Override
    public String toString() { return String.valueOf(COLOR_CHAR) + code; }

    /**
     * Unlike Bukkit, this stub keeps the code letter's case as typed and does not translate the
     * hex code x.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=" + CODES + ")",
                String.valueOf(COLOR_CHAR));
    }

    public static String stripColor(String input) {
        return input.replaceAll(COLOR_CHAR + CODES, "");
    }
}
