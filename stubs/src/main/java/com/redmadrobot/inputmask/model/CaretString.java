// Stand-in for com.redmadrobot:input-mask-android (not served): a text with its caret position.
package com.redmadrobot.inputmask.model;

/** A text and where the caret stands in it. */
public final class CaretString
{
    public final String string;
    public final int caretPosition;

    public CaretString(String string, int caretPosition)
    {
        this.string = string;
        this.caretPosition = caretPosition;
    }
}
