/*
 * Logs task events at fine level as queue name, padded message and task name, and formats
 * nanosecond durations as rounded six-wide strings in s, ms or µs.
 */
package taskrunner

fun log (task: Task, queue: TaskQueue , message: String){
  logElapsed(task, queue, message)
}

fun formatDuration (nanos: Long): String {
  // For example, 1_500_000 nanos gives (1_500_000 + 500_000) / 1_000_000 = "  2 ms"; negatives
  // subtract the half unit so they round away from zero.
  return String.format("%6s",when {
    nanos <= -999_500_000 -> "${(nanos - 500_000_000) / 1_000_000_000} s "
    nanos <= -999_500 -> "${(nanos - 500_000) / 1_000_000} ms"
    nanos <= 0 -> "${(nanos - 500) / 1_000} µs"
    nanos < 999_500 -> "${(nanos + 500) / 1_000} µs"
    nanos < 999_500_000 -> "${(nanos + 500_000) / 1_000_000} ms"
    else -> "${(nanos + 500_000_000) / 1_000_000_000} s "
  })
}

private fun logElapsed(task: Task, queue: TaskQueue , message: String){
 TaskRunner.logger.fine("${queue.name} ${String.format("%-22s",message)}: ${task.name}")
}
