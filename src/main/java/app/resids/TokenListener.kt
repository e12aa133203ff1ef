/*
 * A callback that receives a possibly null string through accept.
 */
package app.resids

interface TokenListener {
    fun accept(text: String?)
}
