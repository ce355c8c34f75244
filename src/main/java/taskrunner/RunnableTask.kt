/*
 * Wraps a lambda as a Task that calls it once per run and returns -1L, so it asks for no rerun.
 */
package taskrunner

class RunnableTask(
  private val block: () -> Unit,
  private val taskName:String,
  private val taskCancelable:Boolean,
  name: String,
  cancelable: Boolean
) : Task(name=name, cancelable=cancelable) {
  override fun runOnce(): Long {
    block()
    return -1L
  }
}
