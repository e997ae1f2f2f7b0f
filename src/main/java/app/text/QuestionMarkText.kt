/*
 * Function object that maps every input string to a single question mark.
 */
package app.text

object QuestionMarkText : (String) -> String {
    override fun invoke(text: String): String {
        return "?"
    }
}
