package filters

/**
 * The screen side of the filters dialog (FiltersDialogFragment.FilterDialogParent.filterHost):
 * the same contract as [FiltersHandler].
 */
typealias FilterHost = FiltersHandler
