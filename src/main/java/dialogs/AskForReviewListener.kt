package dialogs

/**
 * Host of the review request.
 */
interface AskForReviewListener {
    fun onReviewPositive()
}
