package com.talnemex.smartphone.screens.common

/**
 *  Any UiState you want to display in the main activity must be implemented from this sealed class
 */
sealed class UiState
