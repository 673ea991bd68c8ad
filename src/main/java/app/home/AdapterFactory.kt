package app.home

/**
 * Each call builds a fresh HomeAdapter.
 */
val AdapterFactory = { HomeAdapter() }
