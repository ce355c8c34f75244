package taskrunner

abstract class Task(
  val name: String,
  private val cancelable: Boolean = true
) {
  /** Whether this task may be canceled. */
  val isCancelable: Boolean get() = cancelable

  /** Time at which this task is next scheduled to run, or -1L if it is not scheduled. */
  var nextExecuteNanos = -1L


  /** The queue on which this task is currently scheduled. Null if not scheduled. */
  var queue: TaskQueue? = null
    /**
     * Only attachQueue assigns this.
     */
    private set

  /** Assigns this task to [queue]; a task may belong to only one queue. */
  fun attachQueue(queue: TaskQueue) {
    // Attaching to the same queue again does nothing, so repeated calls are allowed.
    if (this.queue === queue) return

    // Throws IllegalStateException if the task already belongs to another queue.
    check(this.queue == null) { "task is in multiple queues" }
    this.queue = queue
  }

  /**
   * Runs this task once and returns the delay before it should run again, or -1L.
   */
  abstract fun runOnce(): Long

  override fun toString() = name
}
