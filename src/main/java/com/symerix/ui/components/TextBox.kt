/*
 * Renders a styled Material 3 text field that passes every edit to onChange at once and calls
 * onChangeCustomCall only after edits pause for a second. The pause is tracked by a remembered Job
 * holder: each edit cancels the stored job and stores a new one launched in a scope tied to the
 * composition. Only the Search keyboard action is wired, so with another imeAction onSearch is not
 * called. When customAutoFocus is set and the value is empty, focus is requested after the field
 * attaches to its focus requester.
 */
package com.symerix.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun TextBox(
    modifier: Modifier = Modifier,
    value: String,
    label: String,
    onChange: (String) -> Unit,
    isSingleLine: Boolean = true,
    keyboardType: KeyboardType = KeyboardType.Text,
    @DrawableRes leadingIcon: Int,
    customAutoFocus: Boolean = false,
    isLeadingIconEnabled: Boolean = true,
    imeAction: ImeAction = ImeAction.Search,
    onChangeCustomCall: () -> Unit = {},
    onSearch: () -> Unit
) {
    // Remembered so the same requester survives recompositions and stays attached to the field.
    val focusRequester = remember { FocusRequester() }
    // This scope is cancelled when TextBox leaves composition, which also drops any pending
    // delayed call.
    val scope = rememberCoroutineScope()
    // The pending delayed call, cancelled by the next change
    val pendingCall = remember { mutableStateOf<Job?>(null) }

    // The focus requester is chained after the caller's modifier, so caller sizing and padding
    // still apply.
    val fieldModifier = modifier.focusRequester(focusRequester)

    val keyboard = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction)

    // Container colors match in both states and the indicators are transparent, so no underline
    // appears when focused or unfocused.
    val customColors = TextFieldDefaults.colors(
        focusedTextColor = Color.White,
        unfocusedTextColor = Color.White,
        focusedContainerColor = Utils.customLightBlack,
        unfocusedContainerColor = Utils.customLightBlack,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent
    )

    // The field is controlled: typed text shows only once the caller passes the new value back
    // through value.
    TextField(
        value = value,
        onValueChange = {
            onChange(it)
            // Runs the extra callback one second after the last change
            pendingCall.value?.cancel()
            pendingCall.value = scope.launch {
                // Each change cancels the launch before it, so three quick keystrokes give one
                // call, one second after the last. The call runs on the main thread.
                delay(1000)
                onChangeCustomCall()
            }
        },
        modifier = fieldModifier,
        textStyle = TextStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto
        ),
        placeholder = {
            Text(
                text = label,
                style = TextStyle(
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto
                )
            )
        },
        leadingIcon = {
            if (isLeadingIconEnabled) {
                // painterResource runs only when the icon is enabled; the label doubles as its
                // content description.
                Icon(
                    painter = painterResource(id = leadingIcon),
                    contentDescription = label,
                    tint = Color.White
                )
            }
        },
        keyboardOptions = keyboard,
        keyboardActions = KeyboardActions(onSearch = { onSearch() }),
        singleLine = isSingleLine,
        colors = customColors,
        shape = RoundedCornerShape(10.dp)
    )

    // Example: empty value runs the effect once; typing removes it from composition, and clearing
    // the text back to empty launches it again, refocusing the field.
    if (customAutoFocus && value.isEmpty()) {
        // The effect runs after composition, when the requester is already attached through
        // fieldModifier; requestFocus needs that attachment.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }
}
