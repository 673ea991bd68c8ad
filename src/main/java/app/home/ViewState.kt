/*
 * Root of the closed set of states the home screen renders.
 */
package app.home

sealed class ViewState
