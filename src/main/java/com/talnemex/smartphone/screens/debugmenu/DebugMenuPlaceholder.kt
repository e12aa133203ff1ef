/*
 * Declares an empty class in the debug menu package, with no members.
 */
package com.talnemex.smartphone.screens.debugmenu

class DebugMenuPlaceholder
