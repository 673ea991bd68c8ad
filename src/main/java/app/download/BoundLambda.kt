package app.download

import android.database.Cursor
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup

import app.binding.CustomViewBinder

import app.channels.ChannelSymbols

import app.context.ExecutionContext

import app.coroutines.UndeliveredElements

import app.data.VideoSource

import app.database.CursorRecord
import app.database.DatabaseStorage

import app.expressions.ExpressionList
import app.expressions.ExpressionResolver

import app.rx.ResultEmitter

import app.sql.QueryResult

import app.tabs.TabTitleView
import app.tabs.TabTitlesLayout

import app.template.Border
import app.template.ContainerDiv
import app.template.ContainerOrientation
import app.template.CustomDiv
import app.template.Dimension
import app.template.InputDiv
import app.template.SizeUnit
import app.template.TabTitleStyle
import app.template.TabsDiv
import app.template.TextDiv
import app.template.VisibilityFlags

import app.util.DivUtils

import app.view.DivView

import app.widget.BorderDrawer
import app.widget.LinearContainerLayout
import app.widget.TabsLayout
import app.widget.TextInputView
import app.widget.TextLabelView
import app.widget.WrapContainerLayout

import java.util.LinkedHashSet

import kotlin.jvm.internal.Lambda

/**
 * The mode picks what owner, value and extra must be; a mismatched mode throws ClassCastException
 * when the cast runs.
 */
class BoundLambda(val owner: Any?,
                  val value: Any?,
                  val extra: Any?,
                  val mode: Int) : Lambda<Any>(1), Function1<Any?, Any> {

    /**
     * Modes 1 and 2 share the orientation check and differ only in whether a linear or a wrap
     * container receives the result.
     */
    fun updateOrientation(orientation: ContainerOrientation) {
        // 0 when the container is horizontal, 1 otherwise
        when (mode) {
            1 -> {
                (owner as LinearContainerLayout).setOrientation(
                    if (!DivUtils.isHorizontal(value as ContainerDiv, extra as ExpressionResolver)) 1 else 0
                )
            }
            
            else -> {
                (owner as WrapContainerLayout).setWrapDirection(
                    if (!DivUtils.isHorizontal(value as ContainerDiv, extra as ExpressionResolver)) 1 else 0
                )
            }
        }
    }

    fun update(o: Any?) {
        // This sentinel survives only when a long size lies below the int range, so negative
        // overflow saturates to Int.MIN_VALUE.
        var clamped = Int.MIN_VALUE
        
        when (mode) {
            4 -> {
                with(owner as VisibilityFlags) {
                    val resolver = value as ExpressionResolver
                    // The three booleans are packed as bits 1, 2 and 4; for example, start and end
                    // true with middle false gives 5.
                    var flags = if (start.evaluate(resolver) as Boolean) 1 else 0
                    
                    if (middle.evaluate(resolver) as Boolean)
                        flags = flags or 2
                    
                    val combined = if (end.evaluate(resolver) as Boolean) flags or 4 else flags
                    
                    (extra as (Any?) -> Any?).invoke(combined)
                }
            }
            
            6 -> {
                val input = owner as InputDiv
                val resolver = value as ExpressionResolver
                val fontSize = (input.fontSize.evaluate(resolver) as Number).toLong()
                
                // Saturate the long size to the int range
                val high = fontSize shr 31
                if (high != 0L && high != -1L) {
                    if (fontSize > 0L)
                        clamped = Int.MAX_VALUE
                } else {
                    clamped = fontSize.toInt()
                }
                
                val view = extra as TextInputView
                DivUtils.applyFontSize(view, clamped, input.fontSizeUnit.evaluate(resolver) as SizeUnit)
                // Letter spacing is applied after the font size and uses the same clamped size.
                DivUtils.applyLetterSpacing(view, (input.letterSpacing.evaluate(resolver) as Number).toDouble(), clamped)
            }
            
            9 -> {
                val tabs = owner as TabsDiv
                val style = tabs.titleStyle
                val paddings = style.paddings
                val lineHeight = style.lineHeight
                val resolver = value as ExpressionResolver
                
                // Without a line height the text height is estimated from the font size
                val textHeight = if (lineHeight != null)
                    (lineHeight.evaluate(resolver) as Number).toLong() else
                        ((style.fontSize.evaluate(resolver) as Number).toFloat() * 1.3f).toLong()
                
                // Style paddings and title paddings are added to the text height, all in dp,
                // before the total is converted to pixels.
                val withTop = (paddings.top.evaluate(resolver) as Number).toLong() + textHeight
                val withBottom = (paddings.bottom.evaluate(resolver) as Number).toLong() + withTop
                val titlePaddings = tabs.titlePaddings
                val withTitleTop = (titlePaddings.top.evaluate(resolver) as Number).toLong() + withBottom
                val total = (titlePaddings.bottom.evaluate(resolver) as Number).toLong() + withTitleTop
                
                val view: View = extra as TabTitlesLayout
                val displayMetrics: DisplayMetrics = view.resources.displayMetrics
                val layoutParams = view.layoutParams
                // Only the height field of the existing layout params is changed; nothing here
                // requests a new layout.
                layoutParams.height = DivUtils.dpToPx(total, displayMetrics)
            }
            
            10 -> {
                val style = owner as TabTitleStyle
                val resolver = value as ExpressionResolver
                val fontSize = (style.fontSize.evaluate(resolver) as Number).toLong()
                
                // Saturate the long size to the int range
                val high = fontSize shr 31
                if (high != 0L && high != -1L) {
                    if (fontSize > 0L)
                        clamped = Int.MAX_VALUE
                } else {
                    clamped = fontSize.toInt()
                }
                
                val view = extra as TabTitleView
                val unit = style.fontSizeUnit
                DivUtils.applyFontSize(view, clamped, unit.evaluate(resolver) as SizeUnit)
                DivUtils.applyLetterSpacing(view, (style.letterSpacing.evaluate(resolver) as Number).toDouble(), clamped)
                
                val lineHeight = style.lineHeight
                DivUtils.applyLineHeight(view,
                    if (lineHeight != null) lineHeight.evaluate(resolver) as Long? else null,
                    unit.evaluate(resolver) as SizeUnit
                )
            }
            
            11 -> {
                val drawer = owner as BorderDrawer
                val border = value as Border
                drawer.applyBorder(extra as ExpressionResolver, border)
                // Invalidating forces a redraw so the new border is shown.
                drawer.view.invalidate()
            }
            
            else -> {
                (owner as (Any?) -> Any?).invoke((value as ExpressionList).evaluate(extra as ExpressionResolver))
            }
        }
    }

    /**
     * Every branch returns Unit; the result exists only to satisfy Function1.
     */
    override fun invoke(o: @ParameterName(
        name = "p1"
    ) Any?): Any {
        
        when (mode) {
            0 -> {
                (owner as VideoRepository).resolveVideo(value as String, o as String,
                    owner.sources[0] as VideoSource,
                    extra as ResultEmitter,
                    0
                )
            }
            
            4 -> {
                update(o)
            }
            
            6 -> {
                update(o)
            }
            
            10 -> {
                update(o)
            }
            
            1 -> {
                updateOrientation(o as ContainerOrientation)
            }
            
            9 -> {
                update(o)
            }
            
            7 -> {
                DivUtils.applyLineHeight(owner as TextLabelView,
                    (o as Number).toLong(),
                    (value as TextDiv).fontSizeUnit.evaluate(extra as ExpressionResolver) as SizeUnit
                )
            }
            
            14 -> {
                invoke(o as Throwable)
            }
            
            12 -> {
                update(o)
            }
            
            3 -> {
                o as Dimension
                val callback = owner as (Any?) -> Any?
                
                val metrics: DisplayMetrics = (value as ViewGroup).resources.displayMetrics
                callback.invoke(DivUtils.toPx(o,
                        metrics,
                        extra as ExpressionResolver
                    ))
            }
            
            11 -> {
                update(o)
            }
            
            2 -> {
                updateOrientation(o as ContainerOrientation)
            }
            
            5 -> {
                (owner as CustomViewBinder).adapter.bindView(o as View,
                    value as CustomDiv,
                    extra as DivView
                )
            }
            
            8 -> {
                o as Boolean
                with(owner as TabsLayout) {
                    divTabsAdapter?.apply {
                        val lastIndex = (extra as TabsDiv).items.size - 1
                        // With scrolling disabled, every page from 0 to the last index is blocked;
                        // an empty item list gives an empty range.
                        viewPager.setDisabledScrollPages(
                            if (o)
                                LinkedHashSet<Int>() else
                                (0..lastIndex).toSet()
                        )
                    }
                }
            }
            
            13 -> {
                o as QueryResult
                val cursor: Cursor = o.getCursor()
                
                // A cursor that is empty or cannot move to its first row is skipped without
                // calling the predicate.
                if (cursor.count != 0 && cursor.moveToFirst()) {
                    do {
                        val result = CursorRecord(owner as DatabaseStorage, cursor)
                
                        // The id is collected only when the predicate returns true.
                        if ((value as (Any?) -> Any?).invoke(result) as Boolean)
                            (extra as MutableSet<Any?>).add(result.id)
                
                        // Each record is marked consumed after the predicate has seen it, whether
                        // or not its id was kept.
                        result.consumed = true
                    } while (cursor.moveToNext())
                }
            }
            
            else -> {
                invoke(o as Throwable)
            }
        }
        
        return Unit
    }
    
    operator fun invoke(e: @ParameterName(name = "p1") Throwable) {
        when (mode) {
            14 -> {
                // The call is skipped when the owner is the no-element marker.
                if (owner !== ChannelSymbols.NO_ELEMENT) {
                    androidx.core.content.e_2.x(extra)
                }
            }
            
            else -> {
                // Failures of the undelivered-element callback are reported to the context
                val onUndelivered = owner as (Any?) -> Unit
                val context = extra as ExecutionContext
                val error = UndeliveredElements.callCatching(onUndelivered, value, null)
                if (error != null)
                    UndeliveredElements.handleException(context, error)
            }
        }
    }
}
