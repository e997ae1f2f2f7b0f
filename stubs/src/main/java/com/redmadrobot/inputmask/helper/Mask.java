// Stand-in for com.redmadrobot:input-mask-android (not served): applies a mask such as
// "+1 ([000]) [000]-[0000]" to typed text. Inside brackets: 0 a digit, 9 an optional digit,
// A a letter, a an optional letter, _ a letter or digit, - an optional one; outside them, literal
// characters that the formatted text shows and the extracted value leaves out.
package com.redmadrobot.inputmask.helper;

import com.redmadrobot.inputmask.model.CaretString;

/** A text mask: formats typed text and extracts the characters it takes. */
public final class Mask
{
    private final String format;

    public Mask(String format)
    {
        this.format = format;
    }

    /** The formatted text (caret at its end), the characters taken, and whether every required slot is filled. */
    public Result apply(CaretString text, boolean autocomplete)
    {
        StringBuilder formatted = new StringBuilder();
        StringBuilder extracted = new StringBuilder();
        String input = text.string;
        int in = 0;
        boolean inBrackets = false;
        boolean complete = true;
        StringBuilder pendingLiterals = new StringBuilder();
        for (int i = 0; i < format.length(); i++)
        {
            char f = format.charAt(i);
            if (f == '[') { inBrackets = true; continue; }
            if (f == ']') { inBrackets = false; continue; }
            if (!inBrackets)
            {
                // A literal typed by the user is consumed rather than doubled.
                if (in < input.length() && input.charAt(in) == f) in++;
                pendingLiterals.append(f);
                continue;
            }
            boolean optional = f == '9' || f == 'a' || f == '-';
            // Skip typed characters the slot cannot take.
            while (in < input.length() && !accepts(f, input.charAt(in))) in++;
            if (in >= input.length())
            {
                if (!optional) complete = false;
                continue;
            }
            formatted.append(pendingLiterals);
            pendingLiterals.setLength(0);
            char c = input.charAt(in++);
            formatted.append(c);
            extracted.append(c);
        }
        if (autocomplete && complete) formatted.append(pendingLiterals);
        String result = formatted.toString();
        return new Result(new CaretString(result, result.length()), extracted.toString(), complete);
    }

    private static boolean accepts(char slot, char c)
    {
        switch (slot)
        {
            case '0': case '9': return Character.isDigit(c);
            case 'A': case 'a': return Character.isLetter(c);
            default: return Character.isLetterOrDigit(c);
        }
    }

    /** What applying the mask gave. */
    public static final class Result
    {
        public final CaretString formattedText;
        public final String extractedValue;
        public final boolean complete;

        public Result(CaretString formattedText, String extractedValue, boolean complete)
        {
            this.formattedText = formattedText;
            this.extractedValue = extractedValue;
            this.complete = complete;
        }
    }
}
