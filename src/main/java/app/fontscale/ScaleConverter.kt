package app.fontscale

/** Converts a font size between sp and dp, for a non-linear font scale. */
interface ScaleConverter {
    fun convertSpToDp(value: Float): Float
    fun convertDpToSp(value: Float): Float
}
