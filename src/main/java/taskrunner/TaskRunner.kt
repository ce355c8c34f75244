/*
 * Holds one shared java.util.logging Logger named after the TaskRunner class.
 */
package taskrunner

import java.util.logging.Logger

class TaskRunner {
  companion object {
    val logger: Logger = Logger.getLogger(TaskRunner::class.java.name)
  }
}
