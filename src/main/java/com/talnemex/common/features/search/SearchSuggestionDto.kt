/*
 * Holds one search suggestion as a nullable string value.
 */
package com.talnemex.common.features.search

class SearchSuggestionDto(val value: String?)
