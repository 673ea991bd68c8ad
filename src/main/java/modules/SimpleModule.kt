package modules

/** A module of the app's component; its providers are the factories in app.module and app.home. */
class SimpleModule
