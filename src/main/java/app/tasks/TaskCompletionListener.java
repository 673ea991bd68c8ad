/*
 * Bridges a Play services Task to a pending result: when the task completes, the listener forwards
 * its exception as a failure, its cancellation as a cancel, or its value as a success.
 */
package app.tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.result.Results;
import app.utils.PendingResult;
import app.utils.PendingResultImpl;

public final class TaskCompletionListener implements OnCompleteListener {
    /**
     * Receives exactly one outcome per onComplete call.
     */
    public final PendingResult continuation;

    public TaskCompletionListener(PendingResultImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onComplete(Task task) {
        Exception e = task.getException();
        // The exception is checked before cancellation, so a task that has an exception is
        // reported as a failure even if it was also canceled.
        if (e != null) {
            this.continuation.resumeWith(Results.failure(e));
        } else if (task.isCanceled()) {
            this.continuation.cancel(null);
        } else {
            // Success passes the raw task result, not a wrapped one.
            this.continuation.resumeWith(task.getResult());
        }
    }
}
