/*
 * Declares an empty generic marker interface parameterized by a result type.
 */
package lang.types

interface ReturnedMarker<R>
