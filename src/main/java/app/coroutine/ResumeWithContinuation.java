/*
 * Context-carrying continuation step that rethrows a failed resume value and otherwise returns it
 * unchanged, with the execution context handed to the base class.
 */
package app.coroutine;

import app.continuation.Completion;
import app.continuation.ExecutionContext;
import app.continuation.base.ContextSuspendBlock;
import app.result.Results;

public final class ResumeWithContinuation extends ContextSuspendBlock {
    public ResumeWithContinuation(Completion completion, ExecutionContext continuation) {
        super(completion, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Failure results throw at this point; anything else is returned exactly as received.
        Results.throwIfFailure(obj);
        return obj;
    }
}
