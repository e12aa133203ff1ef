/*
 * Declares a fragment that adds nothing to the base Fragment class.
 */
package com.talnemex.smartphone.screens

import androidx.fragment.app.Fragment

class EmptyFragment : Fragment()
