package unnamed

/** Marks the state a WorkItem is queued with. */
interface ItemState
