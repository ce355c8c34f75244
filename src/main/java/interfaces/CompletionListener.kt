package interfaces

/**
 * Told when the billing or consent work of BillingBaseActivity has finished.
 */
interface CompletionListener {
    fun onComplete()
}
