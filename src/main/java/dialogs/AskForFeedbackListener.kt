package dialogs

/**
 * Host of the feedback request.
 */
interface AskForFeedbackListener {
    fun onFeedbackPositive()
}
