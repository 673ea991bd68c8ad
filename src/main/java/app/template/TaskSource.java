/*
 * Event source that holds a single TaskData as its immutable payload.
 */
package app.template;

public final class TaskSource extends EventSource {
    public final TaskData source;
    public TaskSource(TaskData source) { this.source = source; }
}
