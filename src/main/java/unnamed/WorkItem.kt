/*
 * A TrackedEntry that WorkScheduler.submit queues; it adds no members.
 */
package unnamed

interface WorkItem : TrackedEntry
