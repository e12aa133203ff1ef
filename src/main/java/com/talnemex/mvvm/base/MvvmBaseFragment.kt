package com.talnemex.mvvm.base

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.flowWithLifecycle
import androidx.viewbinding.ViewBinding
import com.talnemex.utils.Log
import app.viewmodel2.ViewModelFactory
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * ViewModel is created for "dataClass" and is available as "data" value
 *
 * ViewBinding should be created using "createViewBinding" function
 *
 * @param dataClass - type of the ViewModel that will be created
 * @param viewModelFactory - action for creating ViewModel of type specified by "dataClass" param. If null or it returns null then a new instance of "dataClass" is created
 * @param createViewBinding - reference to function that creates ViewBinding
 * @param reuseViewBinding - if value true then ViewBinding will be reused when Fragment recreates View (using cached root view) - avoid construction of the view second time
 * @param recreateOnConfigChange - if value is true then Fragment will be recreated on configuration change
 *
 */
abstract class MvvmBaseFragment<T : ViewBinding, V : ViewModel> constructor(
    private val dataClass: KClass<V>,
    private val viewModelFactory: ((MvvmBaseFragment<T, V>, args: Bundle) -> V)? = null,
    private val createViewBinding: (inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) -> T,
    private val reuseViewBinding: Boolean = true,
    private val recreateOnConfigChange: Boolean = false
) : Fragment() {

    protected lateinit var binding: T
        private set
    protected lateinit var viewScope: LifecycleCoroutineScope
        private set
    protected lateinit var data: V
        private set

    /** The same ViewModel as [data]. */
    val viewModel: V
        get() = data
    private var recreateView: Boolean = false
    private var lastOrientation: Int = 0
    private var restarting: Boolean = false
    private var resumePending = true

    /** Runs for a newly inflated view; by default it calls [initializeView]. */
    protected open fun initView(savedInstanceState: Bundle?) {
        initializeView(savedInstanceState)
    }

    /** Runs on every view creation; by default it calls [onViewLifecycleCreated]. */
    protected open fun observeData() {
        onViewLifecycleCreated()
    }

    protected open fun initializeView(savedInstanceState: Bundle?) {}

    protected open fun onViewLifecycleCreated() {}

    /**
     * Collects the flow in the view scope while the view is at least resumed; the collection stops
     * below that state and starts again, re-subscribing to the flow, when the view resumes.
     */
    protected fun <X> Flow<X>.collectWhenResumed(action: suspend (X) -> Unit) {
        val flow = this
        viewScope.launch {
            flow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED).collectLatest { action(it) }
        }
    }

    /** As [collectWhenResumed], while the view is at least started. */
    protected fun <X> Flow<X>.collectWhenStarted(action: suspend (X) -> Unit) {
        val flow = this
        viewScope.launch {
            flow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collectLatest { action(it) }
        }
    }

    open fun onResumeState(pending: Boolean) {}

    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val args = arguments ?: Bundle()
        // The factory runs only when the provider has no stored ViewModel of this class, so a
        // factory set in the constructor is skipped after recreation.
        data = ViewModelProvider(this, ViewModelFactory {
            viewModelFactory?.invoke(this, args) ?: dataClass.java.newInstance()
        }).get(dataClass.java)

        // A reused binding already holds an initialised view, so initView runs only for a newly
        // inflated one.
        if (recreateView) {
            initView(savedInstanceState)
        }
        // Called on every view creation, including a reused view, so observers must be bound to
        // the view lifecycle.
        observeData()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val configuration = resources.configuration
        val orientation = configuration.orientation
        // Reuse needs an existing binding, reuse enabled, no forced restart and, when
        // recreateOnConfigChange is set, the same orientation as last time.
        recreateView =
            !(::binding.isInitialized && reuseViewBinding && !restarting && (!recreateOnConfigChange || orientation == lastOrientation))
        binding = if (recreateView) {
            createViewBinding(inflater, container, false)
        } else {
            binding
        }
        lastOrientation = orientation
        // Cleared here so only the view creation right after recreateFragment is forced to
        // inflate.
        restarting = false

        // A new scope for every view; work started in an earlier view's scope is cancelled with
        // that view.
        viewScope = viewLifecycleOwner.lifecycle.coroutineScope
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // True only on the first resume of this instance.
        onResumeState(resumePending)
        resumePending = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Log.warn("*RCT*", "onConfigurationChanged: orientation = ${newConfig.orientation}")
        super.onConfigurationChanged(newConfig)

        if (recreateOnConfigChange) {
            recreateFragment()
        }
    }

    fun recreateFragment() {
        // Set before detaching so the next onCreateView inflates a new binding instead of reusing
        // the cached one.
        restarting = true

        parentFragmentManager.apply {
            // The detach is committed at once so the view is torn down before the attach is
            // queued.
            beginTransaction().detach(this@MvvmBaseFragment).commitNowAllowingStateLoss()
            beginTransaction().attach(this@MvvmBaseFragment).commitAllowingStateLoss()
        }
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
