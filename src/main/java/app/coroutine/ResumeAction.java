/*
 * Continuation step that rethrows a failed resume value and otherwise passes the value through
 * unchanged.
 */
package app.coroutine;

import app.continuation.Completion;
import app.continuation.base.SuspendBlock;
import app.result.Results;

public final class ResumeAction extends SuspendBlock {
    public ResumeAction(Completion completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result is thrown here, so only success values reach the return.
        Results.throwIfFailure(obj);
        return obj;
    }
}
