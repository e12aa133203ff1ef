/*
 * Declares the string id that ItemWithSelection and other items expose.
 */
package com.talnemex.difflist

interface Identifiable {
    val id: String
}
