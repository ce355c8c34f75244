package taskrunner

/** A named queue that tasks are attached to; the name prefixes its log lines. */
class TaskQueue(
  val name: String
)
