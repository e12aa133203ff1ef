/*
 * Click handler for one age-restriction entry: it stores that restriction in the fragment's view
 * model, then closes the dropdown by clearing the shared expanded flag.
 */
package com.talnemex.smartphone.screens.personal.edit.profile

import androidx.compose.runtime.MutableState
import com.talnemex.common.users.profiles.items.ContentAgeRestriction

internal class AgeRestrictionItemClick(
    private val fragment: EditProfileFragment,
    private val restriction: ContentAgeRestriction,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.ageRestriction.value = restriction
        expanded.value = false
    }
}
