package scores

/**
 * One competitor's score in a match's results, tied to the competitor by id.
 */
class PendingPaymentUpdate(
    val id: String,
    val score: Int?
)
