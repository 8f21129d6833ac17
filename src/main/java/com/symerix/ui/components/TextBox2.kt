/*
 * Draws a rounded, filled text input that wraps the Material 3 TextField with white text, a
 * translucent white placeholder, hidden indicator lines and a caller-chosen container colour. The
 * text is hoisted: the caller passes in the value and receives each edit through onChange. A
 * remembered FocusRequester is attached to the field's modifier, so the optional autofocus step
 * can move focus to the field once composition has run.
 */
package com.symerix.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils

/**
 * The label text serves as both the placeholder and the icon's content description, and
 * leadingIcon is a drawable resource id that is only read while isLeadingIconEnabled is true.
 */
@Composable
fun TextBox2(
    modifier: Modifier = Modifier,
    value: String,
    label: String,
    onChange: (String) -> Unit,
    isSingleLine: Boolean = true,
    keyboardType: KeyboardType = KeyboardType.Text,
    leadingIcon: Int,
    customAutoFocus: Boolean = false,
    isLeadingIconEnabled: Boolean = true,
    imeAction: ImeAction = ImeAction.Done,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
    color: Color = Utils.customLightBlack
) {

    // Remembering the requester keeps one instance across recompositions, so the one attached to
    // the modifier is the same one the autofocus effect calls.
    val focusRequester = remember { FocusRequester() }

    // Edits are handed straight to onChange, so a keystroke only appears once the caller passes
    // the new text back as value.
    TextField(
        value = value,
        onValueChange = onChange,
        textStyle = TextStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto
        ),
        keyboardOptions = KeyboardOptions(
            capitalization = capitalization,
            keyboardType = keyboardType,
            imeAction = imeAction
        ),
        placeholder = {
            Text(
                text = label,
                style = TextStyle(
                    color = Color.White.copy(0.6f),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto
                )
            )
            },
        leadingIcon = {
            if(isLeadingIconEnabled) {
                Icon(
                    painter = painterResource(leadingIcon),
                    contentDescription = label,
                    modifier = Modifier
                        .size(20.dp),
                    tint = Color.White,
                )
            }
        },
        singleLine = isSingleLine,
            colors = TextFieldDefaults.colors(
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                focusedContainerColor = color,
                unfocusedContainerColor = color,
                unfocusedTextColor = Color.White,
                focusedTextColor = Color.White
            ),
        shape = RoundedCornerShape(10.dp),
        modifier = modifier
            .focusRequester(focusRequester)
    )
    // Focus the field on first composition only while it is still empty
    if (customAutoFocus) {
        // The keyed Unit effect runs once per entry into composition, so clearing the text back to
        // empty brings the effect back and requests focus again.
        if (value.isEmpty()) LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }
}
