package dialogs

/**
 * Host of the app experience question.
 */
interface AskForExperienceListener {
    fun onExperiencePositive()

    fun onExperienceNegative()
}
