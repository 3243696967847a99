// Stand-in for the Bukkit API (stubs/): chat colour and format codes.
package org.bukkit;

public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
    DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'), BOLD('l'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    /** The text without its colour and format codes; null stays null. */
    public static String stripColor(String text) {
        // Uppercase codes stay here, unlike Bukkit, which strips them too.
        return text == null ? null : text.replaceAll("\u00a7[0-9a-fk-or]", "");
    }
}
