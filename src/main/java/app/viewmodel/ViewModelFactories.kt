/*
 * Resolves a ViewModel for Compose code from a ViewModelStoreOwner. viewModel fills in defaults
 * and passes everything to createViewModel, which chooses how instances are built and then returns
 * the stored instance or creates one.
 */
package app.viewmodel

object ViewModelFactories {
    private fun <VM : androidx.lifecycle.ViewModel> createViewModel(
        owner: androidx.lifecycle.ViewModelStoreOwner,
        modelClass: Class<VM>,
        key: String?,
        factory: androidx.lifecycle.ViewModelProvider.Factory?,
        extras: androidx.lifecycle.viewmodel.CreationExtras
    ) : VM {
        // An explicit factory wins. Otherwise the owner's default factory is used with the extras.
        // As a last resort the owner-only provider is used, which ignores the extras.
        val viewModelProvider = when {
            factory != null -> androidx.lifecycle.ViewModelProvider(
                owner.viewModelStore,
                factory,
                extras
            )

            owner is androidx.lifecycle.HasDefaultViewModelProviderFactory ->
                androidx.lifecycle.ViewModelProvider(
                    owner.viewModelStore,
                    owner.defaultViewModelProviderFactory,
                    extras
                )

            else -> androidx.lifecycle.ViewModelProvider(owner)
        }
        // A key lets one store hold several instances of the same class. Without a key, the
        // provider derives one from the class.
        return if (key != null) {
            viewModelProvider[key, modelClass]
        } else {
            viewModelProvider[modelClass]
        }
    }

    /**
     * Throws IllegalStateException when no owner is passed and none is provided through
     * LocalViewModelStoreOwner.
     */
    @androidx.compose.runtime.Composable
    @androidx.compose.runtime.NonRestartableComposable
    fun <VM : androidx.lifecycle.ViewModel> viewModel(
        modelClass: Class<VM>,
        viewModelStoreOwner: androidx.lifecycle.ViewModelStoreOwner = androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"),
        key: String? = null,
        factory: androidx.lifecycle.ViewModelProvider.Factory? = null,
        extras: androidx.lifecycle.viewmodel.CreationExtras =
            if (viewModelStoreOwner is androidx.lifecycle.HasDefaultViewModelProviderFactory)
                viewModelStoreOwner.defaultViewModelCreationExtras
            else androidx.lifecycle.viewmodel.CreationExtras.Empty
    ): VM = createViewModel(viewModelStoreOwner, modelClass, key, factory, extras)
}
