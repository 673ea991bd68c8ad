package app.home

import app.ui.list.VideoAdapter

/**
 * Each call builds a fresh VideoAdapter.
 */
val AdapterFactory = { VideoAdapter() }
