/*
 * Builds a Compose settings screen for the debug menu. The user picks which shake-triggered mode
 * is active (none or fonts) and, in fonts mode, ticks which typography entries to show.
 * DebugMenuSettings keeps the chosen mode in remembered state and, for the fonts mode, draws
 * DebugFontsConfig with the MainActivity found from the context. All choices are remembered
 * composition state, so they reset when the screen leaves composition.
 */
package com.talnemex.smartphone.screens.debugmenu.settings

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talnemex.common.utils.findActivity
import com.talnemex.smartphone.composable.widgets.CheckWithLabel
import com.talnemex.smartphone.composable.widgets.FilledTextButton
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.uikitdemo.typography

@Composable
fun DebugFontsConfig(activity: MainActivity?) {
    // Names of the fonts that are not shown in debug mode
    val excluded = remember {
        activity?.debugMenu
        mutableListOf<String>()
    }
    // Toggled by the "Dialog mode" checkbox and starts checked.
    var isDialog by remember {
        activity?.debugMenu
        mutableStateOf(true)
    }
    val fonts = typography()

    Column(
        modifier = Modifier.systemBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        val color = MaterialTheme.colors.primary

        CheckWithLabel(
            label = "Dialog mode",
            isChecked = isDialog,
            onClick = { isDialog = !isDialog },
            labelColor = color
        )
        Text("Select fonts which will display in debug mode:")

        // Draws one checkbox row per typography entry; the entry's first value is both the row
        // label and the name stored in excluded.
        fonts.map {
            // The key is the same list instance on every pass, so this runs once per row, when the
            // row first composes.
            val isExcluded = remember(excluded) { excluded.contains(it.first) }
            var isChecked by remember { mutableStateOf(!isExcluded) }
            CheckWithLabel(
                label = it.first,
                isChecked = isChecked,
                onClick = { checked ->
                    if (checked) {
                        excluded.remove(it.first)
                    } else {
                        excluded.add(it.first)
                    }
                    isChecked = checked
                },
                labelColor = MaterialTheme.colors.primary
            )
        }
        Row {
            // Shows a "Done" toast with the activity as context.
            FilledTextButton(
                text = "Apply",
                onClick = {
                    activity?.debugMenu
                    Toast.makeText(activity, "Done", Toast.LENGTH_LONG).show()
                }
            )
        }
    }
}

@Composable
fun DebugMenuSettings() {
    // Null when the context's activity is not a MainActivity.
    val activity = LocalContext.current.findActivity() as? MainActivity
    // Null means no mode; the only other value set here is "debug_shake_mode_fonts".
    var selectedMode by remember {
        activity?.debugMenu
        mutableStateOf<String?>(null)
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = "Shake phone to activate",
            style = MaterialTheme.typography.body1
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // Each button is disabled while its own mode is already selected.
            FilledTextButton(
                text = "None",
                isEnabled = selectedMode != null,
                onClick = {
                    activity?.debugMenu
                    selectedMode = null
                }
            )
            FilledTextButton(
                text = "Fonts",
                isEnabled = selectedMode != "debug_shake_mode_fonts",
                onClick = {
                    activity?.debugMenu
                    selectedMode = "debug_shake_mode_fonts"
                }
            )
        }

        Text(text = "Config", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.h5)
        when (selectedMode) {
            null -> Text(text = "Disabled all")
            "debug_shake_mode_fonts" -> DebugFontsConfig(activity)
        }
    }
}
