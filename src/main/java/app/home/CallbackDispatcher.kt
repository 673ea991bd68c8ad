package app.home

import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.screens.home.HomeFragment
import java.util.regex.PatternSyntaxException
import app.utils.i1_2
import app.utils.j1_2
import vc.c0

/**
 * id selects the branch and fixes what target, p1 and p2 must be; a wrong type fails its cast with
 * ClassCastException.
 */
class CallbackDispatcher(
    private val target: Any, private val id: Int
) : (Any?, Any?) -> Any {

    override fun invoke(p1: Any?, p2: Any?): Any {
        when (id) {
            0 -> {
                target as HomeFragment

                target.hideKeyboard()
                return Unit
            }

            1 -> {
                p1 as String
                p2 as r9.i_2
                target as (Throwable) -> Any?
                target(Throwable("Warning occurred while evaluating '" + p2.a + "': " + p1))
                return Unit
            }

            2 -> {
                p1 as Exception
                p2 as () -> Any?
                if (p1 is PatternSyntaxException) {
                    target as k9.d_2
                    target.a(IllegalArgumentException("Invalid regex pattern '" + p1.pattern + "'."))
                } else p2()
                return Unit
            }

            3 -> {
                p1 as List<*>
                p2 as List<*>
                target as com.velvovik.internal.integration.i_2
                // The contents are replaced while the same list objects are kept.
                val errors = target.c as MutableList<Any?>
                errors.clear()
                errors.addAll(vb.n_2.K0(p1) as Collection<Any?>)
                val warnings = target.d as MutableList<Any?>
                warnings.clear()
                warnings.addAll(vb.n_2.K0(p2) as Collection<Any?>)

                val data = target.g as k9.j_2
                // The totals count whole lists, even though each message header says 25.
                val totalErrors = (target.c as List<*>).size
                val errMsg =
                    "Last 25 errors:\n" + vb.n_2.E0(
                        vb.n_2.N0(
                            target.c as List<*>,
                            25
                        ), "\n", null, null, k9.g_2.g, 30
                    )
                val totalWarnings = (target.d as List<*>).size
                val warnMsg =
                    "Last 25 warnings:\n" + vb.n_2.E0(
                        vb.n_2.N0(
                            target.d as List<*>,
                            25
                        ), "\n", null, null, k9.g_2.h, 30
                    )
                target.n(k9.j_2.a(data, false, totalErrors, totalWarnings, errMsg, warnMsg, 1))
                return Unit
            }

            else -> {
                // count is the running tally; the else branch returns it unchanged, plus one, or
                // Integer.MIN_VALUE on a mismatch.
                val count = (p1 as Number).toInt()
                p2 as yb.h_2
                val key = p2.key
                val currentValue = (target as uc.z_2).j.get(key)
                // For any key other than i1_2.b, p2 must be the very element stored under that key
                // in target.j.
                if (key !== i1_2.b) return if (p2 !== currentValue) Integer.MIN_VALUE else count + 1

                val nullIfNotOwned = currentValue as j1_2?
                var allowed = p2 as j1_2?
                // walk up through scope coroutines until the collector's job or another job is reached
                while (true) {
                    if (allowed == null) {
                        break
                    }
                    // Stops at the collector's job, at null, or at the first element that is not a
                    // c0, so only c0 parents are skipped.
                    if (allowed === nullIfNotOwned || allowed !is c0) {
                        break
                    }
                    allowed = allowed.parent
                }
                check(allowed === nullIfNotOwned) {
                    "Flow invariant is violated:\n" +
                            "\t\tEmission from another coroutine is detected.\n" +
                            "\t\tChild of $allowed, expected child of $nullIfNotOwned.\n" +
                            "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                            "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                }
                // When both sides are null the check passes and the count stays the same.
                return if (nullIfNotOwned != null) count + 1 else count
            }
        }
    }
}
