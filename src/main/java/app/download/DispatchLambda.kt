package app.download

import android.app.Activity
import android.graphics.Bitmap

import io.reactivex.rxjava3.core.SingleEmitter

import java.io.IOException

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import app.cache.DiskCache
import app.coroutines.HandlerDispatcher
import app.expression.ExpressionResolver
import app.observe.ValueCallback
import app.storage.InsertRawJsonsStatement
import app.storage.StorageOption
import app.sync.WaiterQueue
import app.template.ContainerNode
import app.template.DivNode
import app.template.KeyboardType
import app.template.StateItem
import app.template.TemplateValue
import app.template.Visibility
import app.variables.VariableChange

import ui.binding.BindingTarget
import ui.binding.TextBinding
import ui.div.DivListAdapter
import ui.image.LoadableImageView
import ui.tabs.TabsState
import ui.text.TextState
import ui.view.DivController
import ui.viewpager.ScrollablePager
import ui.widget.InputView
import ui.widget.TabsLayout

// One Function1 shared by several call sites; [kind] selects what it does with [first] and [second].
@Suppress("UNCHECKED_CAST")
class DispatchLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Kind 11 stores the index in an IntRef and any other kind stores it boxed in an ObjectRef.
     * The callback runs only after the store, so it reads the new value.
     */
    fun setAndNotify(index: Int) {
        when (kind) {
            11 -> {
                (first as Ref.IntRef).element = index
                (second as () -> Any?).invoke()
            }

            else -> {
                (first as Ref.ObjectRef<Any?>).element = index
                (second as () -> Any?).invoke()
            }
        }
    }

    fun applyText(text: String) {
        when (kind) {
            8 -> {
                // Kind 8 does nothing while the variable name is still null.
                val name = (first as Ref.ObjectRef<Any?>).element
                if (name != null) {
                    (second as DivController).setVariable(name as String, text)
                }
            }

            else -> (first as TextBinding).onChange.invoke(text, second as BindingTarget)
        }
    }

    /**
     * Kind 0 drops the incoming throwable and reports a fresh one built from a string resource.
     * Kind 16 unposts its Runnable. Any other kind removes its entry from the waiter queue.
     */
    fun invoke(error: Throwable) {
        when (kind) {
            0 -> {
                val emitter = first as SingleEmitter<String>
                val failure = Throwable((second as VideoRepository).context.getString(2132017433))
                emitter.onError(failure)
            }

            16 -> (first as HandlerDispatcher).handler.removeCallbacks(second as Runnable)

            else -> (first as WaiterQueue).remove(second)
        }
    }

    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            invoke(value as Throwable)
            Unit
        }

        1 -> {
            val info = value as com.google.android.play.core.appupdate.a_2
            if (info.a == 2) {
                val staleness = info.b
                if (staleness != null && staleness >= 1 &&
                    info.a(com.google.android.play.core.appupdate.k_2.a()) != null
                ) {
                    val activity = second as Activity?
                    val options = com.google.android.play.core.appupdate.k_2.a()
                    // The flag is set before the launch, so a later call with the same object
                    // skips this branch.
                    if (activity != null && info.a(options) != null && !info.i) {
                        info.i = true
                        activity.startIntentSenderForResult(info.a(options)!!.intentSender, 1843, null, 0, 0, 0, null)
                    }
                }
            }
            Unit
        }

        2 -> {
            val newValue = (value as VariableChange).newValue()
            val current = first as Ref.ObjectRef<Any?>
            // The comparison uses equals, so the callback fires only when the value actually
            // changes.
            if (current.element != newValue) {
                current.element = newValue
                (second as ValueCallback).onValue(newValue)
            }
            Unit
        }

        3 -> {
            val div = value as DivNode
            if (div is ContainerNode) {
                (first as ArrayDeque<Any?>).addLast(div.value.items.evaluate(second as ExpressionResolver))
            }
            // This returns true for every node. Only container nodes push their evaluated items.
            true
        }

        4 -> {
            (first as (Any?) -> Any?).invoke(value as Bitmap)
            (second as LoadableImageView).setTag(2131361997, null)
            Unit
        }

        5 -> {
            (first as (Any?) -> Any?).invoke(second as TemplateValue)
            Unit
        }

        6 -> {
            val type = value as KeyboardType
            val input = second as InputView
            // android.text.InputType flags for each keyboard type
            input.inputType = when (type.ordinal) {
                0 -> 1
                1 -> 131073
                2 -> 3
                3 -> 8194
                4 -> 33
                5 -> 17
                else -> throw NoWhenBranchMatchedException()
            }
            input.setHorizontallyScrolling(type != KeyboardType.MULTI_LINE_TEXT)
            Unit
        }

        7 -> {
            val state = value as TextState?
            (first as Ref.ObjectRef<Any?>).element = state
            if (state != null) {
                val input = second as InputView
                // The text is set before the selection, so the cursor is placed within the new
                // text.
                input.setText(state.text())
                input.setSelection(state.cursor)
            }
            Unit
        }

        8 -> {
            applyText(value as String)
            Unit
        }

        9 -> {
            val visibility = value as Visibility
            val adapter = first as DivListAdapter
            val item = second as IndexedValue<Any?>
            val states = adapter.visibilityByItem
            // An item with no stored state counts as not visible.
            val wasVisible = states[item.value] ?: false
            val isVisible = visibility != Visibility.GONE
            val visibleItems = adapter.visibleItems
            // visibleItems stays ordered by item.index. For visible indices 0, 2, 5 an item with
            // index 3 goes to position 2, and an item with no larger index is appended.
            if (!wasVisible && isVisible) {
                val position = visibleItems.indexOfFirst { it.index > item.index }.takeIf { it != -1 }
                    ?: visibleItems.size
                visibleItems.add(position, item)
                adapter.notifyItemInserted(position)
            } else if (wasVisible && !isVisible) {
                // A visible item is always already in the list, so the index found here is valid.
                val position = visibleItems.indexOf(item)
                visibleItems.removeAt(position)
                adapter.notifyItemRemoved(position)
            }
            states[item.value] = isVisible
            Unit
        }

        10 -> {
            val state = value as StateItem
            // This is true when the state id evaluates to exactly the expected string.
            state.stateId.evaluate(first as ExpressionResolver) == second as String
        }

        11 -> {
            setAndNotify((value as Number).toInt())
            Unit
        }

        12 -> {
            setAndNotify((value as Number).toInt())
            Unit
        }

        13 -> {
            val position = (value as Number).toLong()
            (first as TabsState).selectedTab = position
            val pagerController = (second as TabsLayout).divTabsAdapter?.pagerController
            if (pagerController != null) {
                // A Long outside the Int range is clamped first, so 5000000000 becomes
                // Int.MAX_VALUE.
                val page = position.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()
                // The page is set only when it differs, which avoids a redundant animated scroll.
                if ((pagerController.pager as ScrollablePager).currentItem != page) {
                    (pagerController.pager as ScrollablePager).setCurrentItem(page, true)
                }
            }
            Unit
        }

        14 -> {
            applyText(value as String)
            Unit
        }

        15 -> {
            val statements = value as MutableList<Any?>
            statements.add(InsertRawJsonsStatement(second as List<Any?>, StorageOption.DEFAULT))
            Unit
        }

        16 -> {
            invoke(value as Throwable)
            Unit
        }

        17 -> {
            invoke(value as Throwable)
            Unit
        }

        else -> {
            // The cast only checks the argument type. The cache lock is held during the call.
            value as IOException
            synchronized(first as DiskCache) {
                (second as com.bumptech.glide.m_2).f()
            }
            Unit
        }
    }
}
