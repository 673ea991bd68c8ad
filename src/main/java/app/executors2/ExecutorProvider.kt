/*
 * Supplies coroutine dispatchers built from executors that the container resolves by qualifier.
 * create only forwards to createDispatcher, which maps kind to one of four qualified Executor
 * lookups and wraps the result with CommonUtils.asDispatcher. The companion holds one shared
 * provider per kind.
 */
package app.executors2

import com.velvovik.internal.integration.i_2
import components.InstanceFactory
import components.Qualified
import app.utils.CoroutineDispatcher
import java.util.concurrent.Executor
import qualifiers.ComputeExecutor
import qualifiers.DiskExecutor
import qualifiers.IoExecutor
import qualifiers.MainExecutor
import utils.CommonUtils

class ExecutorProvider(@JvmField val kind: Int) : InstanceFactory {
    override fun create(container: i_2): Any = createDispatcher(container)

    /**
     * Kind 0 is IO, 1 is compute and 2 is disk; 3 and any other value fall to the main executor.
     * The executor is looked up on every call, and a result that is not an Executor fails the
     * cast.
     */
    fun createDispatcher(container: i_2): CoroutineDispatcher = when (kind) {
        0 -> {
            val executor = container.c(Qualified(IoExecutor::class.java, Executor::class.java)) as Executor
            CommonUtils.asDispatcher(executor)
        }
        1 -> {
            val executor = container.c(Qualified(ComputeExecutor::class.java, Executor::class.java)) as Executor
            CommonUtils.asDispatcher(executor)
        }
        2 -> {
            val executor = container.c(Qualified(DiskExecutor::class.java, Executor::class.java)) as Executor
            CommonUtils.asDispatcher(executor)
        }
        else -> {
            val executor = container.c(Qualified(MainExecutor::class.java, Executor::class.java)) as Executor
            CommonUtils.asDispatcher(executor)
        }
    }

    companion object {
        @JvmField
        val ioExecutor: ExecutorProvider = ExecutorProvider(0)

        @JvmField
        val computeExecutor: ExecutorProvider = ExecutorProvider(1)

        @JvmField
        val diskExecutor: ExecutorProvider = ExecutorProvider(2)

        @JvmField
        val mainExecutor: ExecutorProvider = ExecutorProvider(3)
    }
}
