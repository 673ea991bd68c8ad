/*
 * Links an Observable to a named variable in a VariableStore opened for a DivView's data tag and
 * data, and builds a FileUriFactory from File and Uri values resolved through a FactoryBuilder.
 * The two untyped fields hold different kinds of object depending on the constructor. bindVariable
 * casts them to VariableProvider and DataSourceFactory, while createFactory casts them to Context
 * and Class. Each method therefore works only on an instance built with the matching constructor;
 * otherwise the cast throws ClassCastException.
 */
package app.binding

import android.content.Context
import android.net.Uri
import app.template.DivData
import callback.ValueCallback
import core.VariableBinding
import datatag.DataTag
import divview.DivView
import expression.VariableProvider
import expression.VariableScope
import java.io.File
import kotlin.jvm.internal.Ref
import loader.Factory
import loader.FactoryBuilder
import loader.FactoryProvider
import state.DataSourceFactory
import state.VariableObserver
import variable.Observable
import variable.ValueObserver
import variable.VariableStore

abstract class VariableBinder : FactoryProvider {
    @JvmField
    val provider: Any

    @JvmField
    val dataSource: Any

    constructor(provider: VariableProvider, dataSource: DataSourceFactory) {
        this.provider = provider
        this.dataSource = dataSource
    }

    constructor(context: Context, dataClass: Class<*>) {
        this.provider = context
        this.dataSource = dataClass
    }

    // Binds the observable to the named variable of the view's current data.
    fun bindVariable(divView: DivView, variableName: String, observable: Observable): VariableBinding {
        val divData: DivData? = divView.getDivData()
        // With no data loaded there is nothing to bind, so the shared NONE binding is returned and
        // no listener is added.
        if (divData == null) {
            return VariableBinding.NONE
        }
        // These two references are shared: pendingValue goes to both the observable's listener and
        // the store callback, while subscription goes only to the listener.
        val pendingValue = Ref.ObjectRef<Any?>()
        val dataTag: DataTag = divView.getDataTag()
        val subscription = Ref.ObjectRef<Any?>()
        val store: VariableStore = (this.dataSource as DataSourceFactory).open(dataTag, divData).store
        observable.addListener(ValueObserver(pendingValue, subscription, store, variableName, this, 0))
        val scope: VariableScope = (this.provider as VariableProvider).resolve(dataTag, divData)
        val callback = ValueCallback(2, pendingValue, observable)
        store.observe(variableName, scope, true, callback)
        return VariableObserver(store, variableName, callback, 2)
    }

    abstract fun toKey(any: Any?): String?

    public final override fun createFactory(builder: FactoryBuilder): Factory {
        val context: Context = this.provider as Context
        val type: Class<*> = this.dataSource as Class<*>
        val file = builder.resolve(File::class.java, type)
        val uri = builder.resolve(Uri::class.java, type)
        return FileUriFactory(context, file, uri, type)
    }
}
