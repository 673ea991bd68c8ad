/*
 * Holds a single serializable flag telling whether load optimization is enabled.
 */
package app.settings

import kotlinx.serialization.Serializable

@Serializable
data class LoadOptimizationSettings(val enabled: Boolean)
