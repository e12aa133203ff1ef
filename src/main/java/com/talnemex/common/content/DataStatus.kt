/*
 * The three results a GetDataStatus call can report.
 */
package com.talnemex.common.content

enum class DataStatus {
    INIT,
    CHANGED,
    SAME;
}
