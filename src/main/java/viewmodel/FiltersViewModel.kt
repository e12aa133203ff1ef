package viewmodel

import filters.FiltersHandler

/**
 * The view model behind a filters row (FilterDialogSetupContent): the screen's [FiltersHandler], which takes the
 * row's quick-filter taps and its clear button.
 */
typealias FiltersViewModel = FiltersHandler
