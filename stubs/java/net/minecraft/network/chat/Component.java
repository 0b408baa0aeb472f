// Stand-in for Minecraft 1.21.1's Component: literal or translated text. Translations fill "%s"
// and "%n$s" with their arguments, as the game does; a key without a text shows as the key.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;

public final class Component implements Message {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private final String literal;
    private final String key;
    private final Object[] args;

    private Component(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null, new Object[0]);
    }

    public static Component empty() {
        return literal("");
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, args.clone());
    }

    @Override
    public String getString() {
        if (literal != null) {
            return literal;
        }
        String template = Language.getInstance().getOrDefault(key);
        Matcher matcher = ARGUMENT.matcher(template);
        StringBuilder text = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement;
            if (matcher.group(2).equals("%")) {
                replacement = "%";
            } else {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                // An index past the last argument gives "" here; the game treats such a template
                // as malformed and shows it unfilled.
                replacement = index < args.length ? String.valueOf(args[index] instanceof Component component
                        ? component.getString() : args[index]) : "";
            }
            matcher.appendReplacement(text, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(text);
        return text.toString();
    }

    public FormattedCharSequence getVisualOrderText() {
        return FormattedCharSequence.forward(getString());
    }

    @Override
    public String toString() {
        return getString();
    }
}
