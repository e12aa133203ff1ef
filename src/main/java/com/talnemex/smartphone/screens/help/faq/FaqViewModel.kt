/*
 * Loads the FAQ platform list when the view model is created and exposes it, with a loading flag,
 * as state flows; sections for a chosen platform are loaded on demand through a cache. If the
 * request throws or returns no platform with an id and a non-blank name, the built-in FaqPlatform
 * list is shown instead. The section cache is keyed by platform id and shared by every instance.
 */
package com.talnemex.smartphone.screens.help.faq

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talnemex.common.TvApplication
import com.talnemex.common.api.Api
import com.talnemex.common.content.faq.FaqPlatform
import com.talnemex.common.content.faq.QuestionPlatform
import com.talnemex.common.content.faq.QuestionSectionItem
import com.talnemex.common.helpers.cache.LastLoadedDataCache
import com.talnemex.kotlin.extensions.coroutine.asFlow
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FaqViewModel : ViewModel() {

    companion object {
        /**
         * Kept in the companion so that cached sections outlive a single view model.
         */
        private val sectionCache = ConcurrentHashMap<String, LastLoadedDataCache<List<QuestionSectionItem>>>()
    }

    val platforms = MutableStateFlow<List<QuestionPlatform>?>(null)
    val loadingState = MutableStateFlow(false)

    init {
        viewModelScope.launch {
            loadingState.value = true
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    val questionPlatforms = Api().getQuestionPlatforms()
                    // The check passes when at least one entry is usable; entries that fromDto
                    // turns into null are then dropped.
                    check(questionPlatforms.any { it.id != null && !it.name.isNullOrBlank() }) { "Faq is broken." }

                    questionPlatforms.mapNotNull {
                        QuestionPlatform.fromDto(it)
                    }
                }
            }
            loadingState.value = false

            if (result.isSuccess) {
                platforms.value = result.getOrNull()
            }
            // Fall back to the built-in platform list when loading fails
            if (result.isFailure) {
                platforms.value = FaqPlatform.entries.map {
                    QuestionPlatform(
                        id = it.value,
                        name = TvApplication.instance.getString(it.titleRes)
                    )
                }
            }
        }
    }

    fun getOrLoadSections(platform: QuestionPlatform): Flow<List<QuestionSectionItem>> = asFlow {
        // Sections are cached per platform for an hour
        sectionCache.getOrPut(platform.id) {
            LastLoadedDataCache(TimeUnit.HOURS.toMillis(1)) {
                runCatching {
                    // Questions are grouped by their section value, giving one QuestionSectionItem
                    // per group unless fromDto returns null; any request error becomes an empty
                    // list instead of reaching the flow's collector.
                    Api().getQuestionByPlatform(platform.id)
                        .groupBy { it.section }
                        .mapNotNull { questionsByPlatform ->
                            QuestionSectionItem.fromDto(
                                questionsByPlatform.key,
                                questionsByPlatform.value
                            )
                        }
                }.getOrElse { emptyList() }
            }
        }.getOrReload()
    }
}
